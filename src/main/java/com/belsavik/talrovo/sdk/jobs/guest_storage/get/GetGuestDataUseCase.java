/*
 * A single-use read of one key, built by its Factory over the shared encrypted file storage.
 * execute rejects an empty key and reads the file of that name from GuestStorageJobsModule.FOLDER.
 * It then tells a read failure apart from a read that found nothing, and each of the two gets its
 * own StorageError code.
 */
package com.belsavik.talrovo.sdk.jobs.guest_storage.get;

import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.guest_storage.GuestStorageJobsModule;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

/**
 * Reads the app's data saved under a key; a key with nothing saved under it is an error.
 */
public class GetGuestDataUseCase implements UseCase<byte[]> {

    @Nonnull
    private final PlatformEncryptedFileStorage fileStorage;
    @Nonnull
    private final String key;

    /**
     * Package-private, so instances come from the Factory.
     */
    GetGuestDataUseCase(@Nonnull final PlatformEncryptedFileStorage fileStorage, @Nonnull final String key) {
        this.fileStorage = fileStorage;
        this.key = key;
    }

    @Nonnull
    @Override
    public JobResult<byte[]> execute() {
        // Checked before any storage call, so the storage never sees an empty file name.
        if (key.isEmpty()) {
            return new JobResult<>(null, new StorageError(StorageError.CODE_EMPTY_KEY_GET, StorageError.DESCRIPTION_EMPTY_KEY));
        }
        final Result<byte[]> result = fileStorage.getFileContents(GuestStorageJobsModule.FOLDER, key);
        if (result.hasFailed()) {
            // A read failure gets CODE_GET_DATA_FAILED with the read-file description, and the
            // storage failure is kept as the cause.
            return new JobResult<>(null, new StorageError(StorageError.CODE_GET_DATA_FAILED,
                    StorageError.DESCRIPTION_READ_FILE_FAILED, result.getFailure()));
        }
        // A read that succeeds but returns no bytes counts as nothing saved under the key and gets
        // CODE_NO_DATA_FOR_KEY, not the read-failure code.
        if (result.getSuccess() == null) {
            return new JobResult<>(null, new StorageError(StorageError.CODE_NO_DATA_FOR_KEY,
                    StorageError.DESCRIPTION_NO_DATA_FOR_KEY));
        }
        // The bytes are passed on as the storage returned them.
        return new JobResult<>(result.getSuccess(), null);
    }

    /**
     * Registered once in the service locator; create binds the shared storage to a single key.
     */
    public static class Factory {

        @Nonnull
        private final PlatformEncryptedFileStorage fileStorage;

        public Factory(@Nonnull final PlatformEncryptedFileStorage fileStorage) {
            this.fileStorage = fileStorage;
        }

        @Nonnull
        public GetGuestDataUseCase create(@Nonnull final String key) {
            return new GetGuestDataUseCase(fileStorage, key);
        }
    }
}
