/*
 * A single-use write of one key's bytes, built by its Factory over the shared encrypted file
 * storage. execute rejects an empty key and saves the data as the file of that name in
 * GuestStorageJobsModule.FOLDER. A storage failure becomes a StorageError.
 */
package com.belsavik.talrovo.sdk.jobs.guest_storage.save;

import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.guest_storage.GuestStorageJobsModule;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

/**
 * Saves the app's data under a key, replacing what was saved under it before.
 */
public class SaveGuestDataUseCase implements UseCase<Void> {

    @Nonnull
    private final PlatformEncryptedFileStorage fileStorage;
    @Nonnull
    private final String key;
    @Nonnull
    private final byte[] data;

    /**
     * Package-private, so instances come from the Factory.
     */
    SaveGuestDataUseCase(@Nonnull final PlatformEncryptedFileStorage fileStorage,
                         @Nonnull final String key,
                         @Nonnull final byte[] data) {
        this.fileStorage = fileStorage;
        this.key = key;
        // The array is held by reference, not copied, so changes the caller makes to it before
        // execute change what gets saved.
        this.data = data;
    }

    @Nonnull
    @Override
    public JobResult<Void> execute() {
        // Checked before any storage call, so no file with an empty name is ever written.
        if (key.isEmpty()) {
            return new JobResult<>(null, new StorageError(StorageError.CODE_EMPTY_KEY_SAVE, StorageError.DESCRIPTION_EMPTY_KEY));
        }
        final Result<Void> result = fileStorage.saveFileContents(GuestStorageJobsModule.FOLDER, key, data);
        if (result.hasFailed()) {
            // The storage failure is kept as the underlying error under the save code.
            return new JobResult<>(null, new StorageError(StorageError.CODE_SAVE_DATA_FAILED,
                    StorageError.DESCRIPTION_SAVE_DATA_FAILED, result.getFailure()));
        }
        // Success carries no value and no error.
        return new JobResult<>(null, null);
    }

    /**
     * Registered once in the service locator; create binds the shared storage to a key and its
     * bytes.
     */
    public static class Factory {

        @Nonnull
        private final PlatformEncryptedFileStorage fileStorage;

        public Factory(@Nonnull final PlatformEncryptedFileStorage fileStorage) {
            this.fileStorage = fileStorage;
        }

        @Nonnull
        public SaveGuestDataUseCase create(@Nonnull final String key, @Nonnull final byte[] data) {
            return new SaveGuestDataUseCase(fileStorage, key, data);
        }
    }
}
