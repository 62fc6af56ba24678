package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.UserAccount;

import javax.annotation.Nonnull;

/**
 * Tells whether a user is logged in: there must be an authentication token still in date and a
 * saved user account. An expired token makes the validity check delete the account, so the user
 * reads as logged out from then on.
 */
public class GetLoginStatusUseCase implements UseCase<LoginStatus> {

    @Nonnull
    private final CheckAuthenticationTokenValidityJob checkAuthenticationTokenValidityJob;
    @Nonnull
    private final GetUserAccountJob getUserAccountJob;

    public GetLoginStatusUseCase(
            @Nonnull final CheckAuthenticationTokenValidityJob checkAuthenticationTokenValidityJob,
            @Nonnull final GetUserAccountJob getUserAccountJob) {
        this.checkAuthenticationTokenValidityJob = checkAuthenticationTokenValidityJob;
        this.getUserAccountJob = getUserAccountJob;
    }

    @Nonnull
    @Override
    public JobResult<LoginStatus> execute() {
        final JobResult<Boolean> tokenValidityResult = checkAuthenticationTokenValidityJob.execute();
        if (tokenValidityResult.hasFailed()) {
            // The failure is passed on as it is, not wrapped in an account error.
            return new JobResult<>(null, tokenValidityResult.getFailure());
        }

        // A device that authenticated without a user also holds a valid token, so the saved
        // account decides whether a user is logged in.
        if (!tokenValidityResult.getSuccess()) {
            // LoginStatus(null) reads as logged out; the account file is not read at all.
            return new JobResult<>(new LoginStatus(null), null);
        }

        final JobResult<UserAccount> userAccountResult = getUserAccountJob.execute();
        if (userAccountResult.hasFailed()) {
            // A failure to read the account is returned as a failure, not as logged out.
            return new JobResult<>(null, userAccountResult.getFailure());
        }

        // When no account is saved the success is null, which again gives a logged-out status.
        return new JobResult<>(new LoginStatus(userAccountResult.getSuccess()), null);
    }
}
