/*
 * Holds one app id and password pair, bound at creation by its Factory, and writes both to
 * platform credential storage. The password is written first, and the first failure is returned.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.save;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.DeviceCredentials;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

/**
 * Stores the app id and password of a newly installed device.
 */
public class SaveAppIdAndPasswordJob {

    @Nonnull
    private final PlatformCredentialStorage credentialStorage;
    /**
     * The app id the broker returned on install.
     */
    @Nonnull
    private final String appId;
    @Nonnull
    private final String password;

    /**
     * Package-private, so code outside this package gets these jobs through Factory.
     */
    SaveAppIdAndPasswordJob(@Nonnull final PlatformCredentialStorage credentialStorage,
                            @Nonnull final String appId,
                            @Nonnull final String password) {
        this.credentialStorage = credentialStorage;
        this.appId = appId;
        this.password = password;
    }

    @Nonnull
    public JobResult<Void> execute() {
        // The password goes first, so a stored app id always has its password beside it.
        final Result<Void> passwordResult =
                credentialStorage.saveCredential(DeviceCredentials.PASSWORD_KEY, password);
        // Returning here leaves the app id key untouched.
        if (passwordResult.hasFailed()) {
            return new JobResult<>(null, passwordResult.getFailure());
        }
        final Result<Void> appIdResult = credentialStorage.saveCredential(DeviceCredentials.APP_ID_KEY, appId);
        // A null failure here makes the result a success.
        return new JobResult<>(null, appIdResult.getFailure());
    }

    /**
     * Holds only the storage. DeviceAuthenticationJob calls create once per install with the new
     * app id and password.
     */
    public static class Factory {

        @Nonnull
        private final PlatformCredentialStorage credentialStorage;

        public Factory(@Nonnull final PlatformCredentialStorage credentialStorage) {
            this.credentialStorage = credentialStorage;
        }

        @Nonnull
        public SaveAppIdAndPasswordJob create(@Nonnull final String appId, @Nonnull final String password) {
            return new SaveAppIdAndPasswordJob(credentialStorage, appId, password);
        }
    }
}
