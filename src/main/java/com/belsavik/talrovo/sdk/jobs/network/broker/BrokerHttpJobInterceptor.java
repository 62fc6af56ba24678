package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.talrovo.sdk.jobs.network.HttpJob;

import javax.annotation.Nonnull;

/**
 * Puts device authentication in front of a broker client's job: the device is authenticated
 * when no valid session token is stored, and the job runs only when that succeeded.
 */
public class BrokerHttpJobInterceptor {

    @Nonnull
    private final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor;

    BrokerHttpJobInterceptor(@Nonnull final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor) {
        this.authenticateDeviceJobExecutor = authenticateDeviceJobExecutor;
    }

    @Nonnull
    public <T> HttpJob<T> intercept(@Nonnull final HttpJob<T> httpJob) {
        // Authentication runs each time the returned job executes, not when intercept is called,
        // so every run checks the stored token anew.
        return () -> {
            final JobResult<Void> authenticationResult = authenticateDeviceJobExecutor.execute();
            if (authenticationResult.hasFailed()) {
                // The job is not run; the authentication failure is returned unchanged.
                return new JobResult<>(null, authenticationResult.getFailure());
            }
            return httpJob.execute();
        };
    }
}
