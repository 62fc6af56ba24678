/*
 * Reports whether the stored authentication token is still usable, and clears the user's data when
 * a stored token has expired. It reads the token through the repository. A valid token yields
 * true. A missing token yields false and nothing is deleted. An expired token leads to an account
 * lookup, account deletion and a session expired event, then false. Any failure along the way is
 * returned as an error in the authentication token access domain rather than as a boolean.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.check;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.authentication.AuthenticationTokenAccessError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.delete.DeleteUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.events.SessionExpiredEvent;

import java.util.Date;

import javax.annotation.Nonnull;

public class CheckAuthenticationTokenValidityJob {

    private final AuthenticationTokenRepository authenticationTokenRepository;
    private final GetUserAccountJob getUserAccountJob;
    private final DeleteUserAccountJob deleteUserAccountJob;
    private final PlatformEventsNotifier platformEventsNotifier;

    public CheckAuthenticationTokenValidityJob(
            final AuthenticationTokenRepository authenticationTokenRepository,
            final GetUserAccountJob getUserAccountJob,
            final DeleteUserAccountJob deleteUserAccountJob,
            final PlatformEventsNotifier platformEventsNotifier) {
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.getUserAccountJob = getUserAccountJob;
        this.deleteUserAccountJob = deleteUserAccountJob;
        this.platformEventsNotifier = platformEventsNotifier;
    }

    @Nonnull
    public JobResult<Boolean> execute() {
        // The repository lock is held across the read and any deletion, so code that synchronizes
        // on the same lock cannot change the token between the check and the cleanup.
        synchronized (authenticationTokenRepository.getLock()) {
            JobResult<AuthenticationToken> getAuthenticationTokenResult =
                    authenticationTokenRepository.getToken();

            if (getAuthenticationTokenResult.hasFailed()) {
                return notifyError(getAuthenticationTokenResult.getFailure());
            }

            AuthenticationToken authenticationToken = getAuthenticationTokenResult.getSuccess();
            boolean isTokenValid = isTokenValid(authenticationToken);

            // A null token is invalid but has nothing to clean up, so it skips deletion and falls
            // through to return false.
            if (authenticationToken != null && !isTokenValid) {
                return deleteUserAccount();
            }

            return new JobResult<>(isTokenValid, null);
        }
    }

    /**
     * The expiry is compared directly with the current time in milliseconds, and the bound is
     * inclusive: with an expiry of 1000, a time of 1000 is valid and 1001 is not.
     */
    private boolean isTokenValid(AuthenticationToken authenticationToken) {
        return authenticationToken != null &&
                new Date().getTime() <= authenticationToken.getExpiry();
    }

    /**
     * The account is read before it is deleted so the session expired event can still carry it. If
     * the read fails, nothing is deleted. If the deletion fails, no event is sent.
     */
    private JobResult<Boolean> deleteUserAccount() {
        JobResult<UserAccount> getUserAccountResult = getUserAccountJob.execute();

        if (getUserAccountResult.hasFailed()) {
            return notifyError(getUserAccountResult.getFailure());
        }

        UserAccount userAccount = getUserAccountResult.getSuccess();
        JobResult<Void> deleteUserAccountResult = deleteUserAccountJob.deleteUserAccount();

        if (deleteUserAccountResult.hasFailed()) {
            return notifyError(deleteUserAccountResult.getFailure());
        }

        platformEventsNotifier.notify(new SessionExpiredEvent(userAccount));

        return new JobResult<>(false, null);
    }

    @Nonnull
    private JobResult<Boolean> notifyError(@Nonnull final Error error) {
        if (isAuthenticationTokenAccessError(error)) {
            return new JobResult<>(null, error);
        }

        final Error authenticationTokenAccessError =
                new AuthenticationTokenAccessError(
                        900,
                        "Unexpected error.",
                        error
                );

        return new JobResult<>(null, authenticationTokenAccessError);
    }

    private boolean isAuthenticationTokenAccessError(@Nonnull final Error error) {
        // This is an exact string match. getDomain is expected to be non-null here, since calling
        // equals on null throws.
        return error.getDomain().equals("authentication.token.access");
    }

}
