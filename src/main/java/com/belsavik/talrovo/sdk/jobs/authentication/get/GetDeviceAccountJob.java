/*
 * Reads the app id and then the password from platform credential storage and combines them into a
 * DeviceAccount.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.get;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.DeviceCredentials;
import com.belsavik.talrovo.sdk.models.authentication.DeviceAccount;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

/**
 * Reads the device's app id and password; a null success means no complete pair is stored.
 */
public class GetDeviceAccountJob {

    @Nonnull
    private final PlatformCredentialStorage credentialStorage;

    public GetDeviceAccountJob(@Nonnull final PlatformCredentialStorage credentialStorage) {
        this.credentialStorage = credentialStorage;
    }

    @Nonnull
    public JobResult<DeviceAccount> execute() {
        final Result<String> appId = credentialStorage.getCredential(DeviceCredentials.APP_ID_KEY);
        // A read failure on either key is returned as it stands, before the null check is reached.
        if (appId.hasFailed()) {
            return new JobResult<>(null, appId.getFailure());
        }
        final Result<String> password = credentialStorage.getCredential(DeviceCredentials.PASSWORD_KEY);
        if (password.hasFailed()) {
            return new JobResult<>(null, password.getFailure());
        }
        // A lone app id or a lone password counts the same as none. DeviceAuthenticationJob then
        // installs the device anew rather than logging in with half a pair.
        if (appId.getSuccess() == null || password.getSuccess() == null) {
            return new JobResult<>(null, null);
        }
        return new JobResult<>(new DeviceAccount(appId.getSuccess(), password.getSuccess()), null);
    }
}
