package com.belsavik.talrovo.sdk.jobs.authentication.get;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.DeviceCredentials;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

/**
 * Reads the app id the broker gave this device; a null success means the device has not been
 * installed yet.
 */
public class GetAppIdJob {

    @Nonnull
    private final PlatformCredentialStorage credentialStorage;

    public GetAppIdJob(@Nonnull final PlatformCredentialStorage credentialStorage) {
        this.credentialStorage = credentialStorage;
    }

    /**
     * The storage result is passed on as it is. A missing credential stays a null success, not a
     * failure.
     */
    @Nonnull
    public JobResult<String> execute() {
        final Result<String> result = credentialStorage.getCredential(DeviceCredentials.APP_ID_KEY);
        return new JobResult<>(result.getSuccess(), result.getFailure());
    }
}
