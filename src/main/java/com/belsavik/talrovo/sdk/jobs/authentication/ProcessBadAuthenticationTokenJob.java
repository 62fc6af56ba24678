/*
 * Runs one sequence under the token repository's lock. It deletes the stored token, reads the
 * saved user account, deletes that account if one exists, and posts a SessionExpiredEvent for it.
 * A failure at any step returns that step's error and skips the rest, so the event is posted only
 * after both deletions succeed. When no account is saved, the token deletion is the whole job and
 * no event is posted.
 */
package com.belsavik.talrovo.sdk.jobs.authentication;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.delete.DeleteUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserAccountJob;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.events.SessionExpiredEvent;

import javax.annotation.Nonnull;

/**
 * Runs when the broker refuses the session token: the token is deleted, so the next broker call
 * authenticates the device again, and a logged-in user's account is deleted with a
 * SessionExpiredEvent, as the session it belonged to has ended.
 */
public class ProcessBadAuthenticationTokenJob {

    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;
    @Nonnull
    private final GetUserAccountJob getUserAccountJob;
    @Nonnull
    private final DeleteUserAccountJob deleteUserAccountJob;
    @Nonnull
    private final PlatformEventsNotifier platformEventsNotifier;

    public ProcessBadAuthenticationTokenJob(
            @Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
            @Nonnull final GetUserAccountJob getUserAccountJob,
            @Nonnull final DeleteUserAccountJob deleteUserAccountJob,
            @Nonnull final PlatformEventsNotifier platformEventsNotifier) {
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.getUserAccountJob = getUserAccountJob;
        this.deleteUserAccountJob = deleteUserAccountJob;
        this.platformEventsNotifier = platformEventsNotifier;
    }

    @Nonnull
    public JobResult<Void> execute() {
        // The whole sequence holds the lock that guards the token. The repository's own calls take
        // the same lock again, which Java monitors allow, so other token users wait until the
        // account is gone and the event has been posted.
        synchronized (authenticationTokenRepository.getLock()) {
            // The token is deleted first. If that fails, the account is left as it is and the same
            // result is returned.
            final JobResult<Void> deleteTokenResult = authenticationTokenRepository.deleteToken();
            if (deleteTokenResult.hasFailed()) {
                return deleteTokenResult;
            }
            final JobResult<UserAccount> userAccountResult = getUserAccountJob.execute();
            if (userAccountResult.hasFailed()) {
                // The failure is wrapped again because the account result carries UserAccount and
                // this method returns Void.
                return new JobResult<>(null, userAccountResult.getFailure());
            }
            final UserAccount userAccount = userAccountResult.getSuccess();
            // A null success means no account is saved, as with a session only the device holds,
            // so there is nothing more to delete or announce.
            if (userAccount == null) {
                return new JobResult<>(null, null);
            }
            final JobResult<Void> deleteAccountResult = deleteUserAccountJob.deleteUserAccount();
            if (deleteAccountResult.hasFailed()) {
                return deleteAccountResult;
            }
            // The account was read before it was deleted, so listeners learn which user's session
            // expired.
            platformEventsNotifier.notify(new SessionExpiredEvent(userAccount));
            return new JobResult<>(null, null);
        }
    }
}
