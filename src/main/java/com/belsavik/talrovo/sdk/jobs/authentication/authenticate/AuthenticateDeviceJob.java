package com.belsavik.talrovo.sdk.jobs.authentication.authenticate;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;

import javax.annotation.Nonnull;

/**
 * Makes sure a valid session token is stored: when the stored one is missing or out of date the
 * device is authenticated with the broker, which stores a new one.
 */
public class AuthenticateDeviceJob {

    /**
     * Set once in the constructor; execute only reads it.
     */
    @Nonnull
    private final CheckAuthenticationTokenValidityJob checkAuthenticationTokenValidityJob;
    @Nonnull
    private final DeviceAuthenticationJob deviceAuthenticationJob;

    public AuthenticateDeviceJob(
            @Nonnull final CheckAuthenticationTokenValidityJob checkAuthenticationTokenValidityJob,
            @Nonnull final DeviceAuthenticationJob deviceAuthenticationJob) {
        this.checkAuthenticationTokenValidityJob = checkAuthenticationTokenValidityJob;
        this.deviceAuthenticationJob = deviceAuthenticationJob;
    }

    /**
     * The broker is only called when the check succeeds and reports the stored token as unusable.
     */
    @Nonnull
    public JobResult<Void> execute() {
        final JobResult<Boolean> validityResult = checkAuthenticationTokenValidityJob.execute();
        // A failed check is passed on without trying to authenticate, so a storage error does not
        // trigger a broker call.
        if (validityResult.hasFailed()) {
            return new JobResult<>(null, validityResult.getFailure());
        }
        // The token is still valid, so this succeeds without contacting the broker.
        if (validityResult.getSuccess()) {
            return new JobResult<>(null, null);
        }
        return deviceAuthenticationJob.execute();
    }
}
