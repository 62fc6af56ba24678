/*
 * Removes the two credential entries from platform credential storage one after the other, app id
 * first and then password, stopping at the first failure.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.delete;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.DeviceCredentials;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

/**
 * Forgets the device's app id and password, so the next broker call installs the device anew.
 */
public class DeleteAppIdAndPasswordJob {

    @Nonnull
    private final PlatformCredentialStorage credentialStorage;

    public DeleteAppIdAndPasswordJob(@Nonnull final PlatformCredentialStorage credentialStorage) {
        this.credentialStorage = credentialStorage;
    }

    @Nonnull
    public JobResult<Void> execute() {
        // Because the app id goes first, GetDeviceAccountJob already sees no complete pair even if
        // the password delete then fails.
        final Result<Void> appIdResult = credentialStorage.deleteCredential(DeviceCredentials.APP_ID_KEY);
        if (appIdResult.hasFailed()) {
            return new JobResult<>(null, appIdResult.getFailure());
        }
        final Result<Void> passwordResult = credentialStorage.deleteCredential(DeviceCredentials.PASSWORD_KEY);
        // A null failure here makes the JobResult a success.
        return new JobResult<>(null, passwordResult.getFailure());
    }
}
