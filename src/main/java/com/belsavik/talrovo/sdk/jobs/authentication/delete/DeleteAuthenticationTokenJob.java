/*
 * Deletes the token file from encrypted file storage and wraps any storage failure in an
 * AuthenticationTokenAccessError.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.delete;

import com.belsavik.talrovo.sdk.error.authentication.AuthenticationTokenAccessError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenFile;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

/**
 * Deletes the stored authentication token; deleting when none is stored succeeds.
 */
public class DeleteAuthenticationTokenJob {

    @Nonnull
    private final PlatformEncryptedFileStorage fileStorage;

    public DeleteAuthenticationTokenJob(@Nonnull final PlatformEncryptedFileStorage fileStorage) {
        this.fileStorage = fileStorage;
    }

    @Nonnull
    public JobResult<Void> execute() {
        final Result<Void> result = fileStorage.deleteFile(
                AuthenticationTokenFile.FOLDER, AuthenticationTokenFile.FILENAME);
        // The storage failure becomes the cause of an AuthenticationTokenAccessError with code
        // 900, the same error type the get and save token jobs return.
        if (result.hasFailed()) {
            return new JobResult<>(null, new AuthenticationTokenAccessError(
                    900, "Unexpected error.", result.getFailure()));
        }
        return new JobResult<>(null, null);
    }
}
