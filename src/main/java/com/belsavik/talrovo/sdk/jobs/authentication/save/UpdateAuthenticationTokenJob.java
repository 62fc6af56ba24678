package com.belsavik.talrovo.sdk.jobs.authentication.save;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

import javax.annotation.Nonnull;

/**
 * Takes on the expiry a broker reply gives for the stored token. A reply naming another token,
 * or arriving when none is stored, changes nothing: tokens are only replaced by the jobs that
 * log a device or an account in.
 */
public class UpdateAuthenticationTokenJob {

    @Nonnull
    private final GetAuthenticationTokenJob getAuthenticationTokenJob;
    @Nonnull
    private final SaveAuthenticationTokenJob saveAuthenticationTokenJob;

    public UpdateAuthenticationTokenJob(@Nonnull final GetAuthenticationTokenJob getAuthenticationTokenJob,
                                        @Nonnull final SaveAuthenticationTokenJob saveAuthenticationTokenJob) {
        this.getAuthenticationTokenJob = getAuthenticationTokenJob;
        this.saveAuthenticationTokenJob = saveAuthenticationTokenJob;
    }

    /**
     * Read-compare-write with no lock. Callers are responsible for keeping it from racing a job
     * that replaces the token.
     */
    @Nonnull
    public JobResult<Void> execute(@Nonnull final AuthenticationToken authenticationToken) {
        final JobResult<AuthenticationToken> storedResult = getAuthenticationTokenJob.execute();
        if (storedResult.hasFailed()) {
            return new JobResult<>(null, storedResult.getFailure());
        }
        final AuthenticationToken stored = storedResult.getSuccess();
        // Nothing is written when no token is stored, when the reply names a different token, or
        // when the expiry is unchanged.
        if (stored == null || !stored.getToken().equals(authenticationToken.getToken())
                || stored.getExpiry().equals(authenticationToken.getExpiry())) {
            return new JobResult<>(null, null);
        }
        return saveAuthenticationTokenJob.execute(authenticationToken);
    }
}
