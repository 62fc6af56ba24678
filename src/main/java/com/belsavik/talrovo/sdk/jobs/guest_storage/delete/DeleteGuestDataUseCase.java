/*
 * A single-use delete for one key, built by its Factory, which holds the shared encrypted file
 * storage. execute rejects an empty key. Otherwise it deletes the file of that name in
 * GuestStorageJobsModule.FOLDER and turns a storage failure into a StorageError.
 */
package com.belsavik.talrovo.sdk.jobs.guest_storage.delete;

import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.guest_storage.GuestStorageJobsModule;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

/**
 * Deletes the app's data saved under a key; deleting a key with nothing under it succeeds.
 */
public class DeleteGuestDataUseCase implements UseCase<Void> {

    @Nonnull
    private final PlatformEncryptedFileStorage fileStorage;
    @Nonnull
    private final String key;

    /**
     * Package-private, so instances come from the Factory.
     */
    DeleteGuestDataUseCase(@Nonnull final PlatformEncryptedFileStorage fileStorage, @Nonnull final String key) {
        this.fileStorage = fileStorage;
        this.key = key;
    }

    @Nonnull
    @Override
    public JobResult<Void> execute() {
        // Checked before any storage call, so the storage is never asked to delete an empty file
        // name.
        if (key.isEmpty()) {
            return new JobResult<>(null, new StorageError(StorageError.CODE_EMPTY_KEY_DELETE, StorageError.DESCRIPTION_EMPTY_KEY));
        }
        final Result<Void> result = fileStorage.deleteFile(GuestStorageJobsModule.FOLDER, key);
        if (result.hasFailed()) {
            // The storage failure stays attached as the underlying error.
            return new JobResult<>(null, new StorageError(StorageError.CODE_DELETE_DATA_FAILED,
                    StorageError.DESCRIPTION_DELETE_DATA_FAILED, result.getFailure()));
        }
        // Success carries no value and no error.
        return new JobResult<>(null, null);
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
        public DeleteGuestDataUseCase create(@Nonnull final String key) {
            return new DeleteGuestDataUseCase(fileStorage, key);
        }
    }
}
