/*
 * Reads the bytes of a file at an absolute path through SimpleFileStorage. A FileStorageException
 * becomes a Result carrying a StorageError with the read-failure code, so callers get a value or
 * an error instead of an exception.
 */
package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;

import javax.annotation.Nonnull;

/**
 * Unencrypted files at absolute paths, through the migration-aware {@link SimpleFileStorage}.
 */
public class AndroidPlainFileStorage implements PlatformPlainFileStorage {

    private final SimpleFileStorage simpleFileStorage;
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public AndroidPlainFileStorage(
            @Nonnull final SimpleFileStorage simpleFileStorage,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.simpleFileStorage = simpleFileStorage;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Nonnull
    @Override
    public Result<byte[]> getFileContents(@Nonnull final String path) {
        try {
            return new Result<>(simpleFileStorage.getFileContents(path), null);
        } catch (FileStorageException e) {
            // Only the code and the converted exception are attached; no separate description is
            // passed here.
            return new Result<>(null, new StorageError(
                    StorageError.CODE_FAILED_READING_FROM_FILE, exceptionToErrorConverter.convertExceptionToError(e)));
        }
    }
}
