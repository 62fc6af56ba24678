/*
 * Ends a session in a fixed order: the login status is checked first, then the tickets are synced,
 * the broker is told to log out, local data is deleted, and only then is the event posted. Each
 * failing step returns at once and skips every step after it. Login-status and deletion failures
 * are wrapped under code 900 by notifyUnexpectedError, and broker failures go through the
 * account-domain error mapper. A success result has a null value and a null failure.
 */
package com.belsavik.talrovo.sdk.jobs.account.logout;

import com.belsavik.talrovo.sdk.api.broker.account.logout.AccountLogoutClient;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerRequest;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.account.delete.DeleteUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.platform.events.LogoutEvent;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;

import javax.annotation.Nonnull;

/**
 * Logs the user out: the tickets are synced while the session still stands, the broker ends the
 * session, and then the account, its authentication token and its tickets are deleted from the
 * device and a LogoutEvent is posted.
 */
public class AccountLogoutUseCase implements UseCase<Void> {

    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final AccountLogoutClient accountLogoutClient;
    @Nonnull
    private final SyncTicketsJobExecutor syncTicketsJobExecutor;
    @Nonnull
    private final DeleteUserAccountJob deleteUserAccountJob;
    @Nonnull
    private final PlatformEventsNotifier platformEventsNotifier;

    /**
     * Each collaborator is stored as given, and this class keeps no other state, so one instance
     * can run execute more than once.
     */
    public AccountLogoutUseCase(@Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
                                @Nonnull final AccountLogoutClient accountLogoutClient,
                                @Nonnull final SyncTicketsJobExecutor syncTicketsJobExecutor,
                                @Nonnull final DeleteUserAccountJob deleteUserAccountJob,
                                @Nonnull final PlatformEventsNotifier platformEventsNotifier) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.accountLogoutClient = accountLogoutClient;
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        this.deleteUserAccountJob = deleteUserAccountJob;
        this.platformEventsNotifier = platformEventsNotifier;
    }

    /**
     * The steps run on the calling thread, one after another, and include a network call.
     */
    @Nonnull
    @Override
    public JobResult<Void> execute() {
        // No request is sent without a known login status, because failing here returns before the
        // sync and the broker call.
        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            return notifyUnexpectedError(loginStatusResult.getFailure());
        }
        // This returns the not-logged-in code on its own without wrapping a cause, so callers can
        // tell it apart from code 900.
        if (!loginStatusResult.getSuccess().isLoggedIn()) {
            return new JobResult<>(null,
                    new AccountError(AccountError.CODE_NOT_LOGGED_IN, "There is no user logged in."));
        }

        // The sync hands ticket changes to the server before the tickets are deleted. It is best
        // effort: a failed sync does not keep the user logged in.
        syncTicketsJobExecutor.execute();

        // The request has no body. Only a failure is checked, and the response value is discarded.
        final JobResult<EmptyBrokerResponse> logoutResult =
                accountLogoutClient.getHttpJob(new EmptyBrokerRequest()).execute();
        // The mapper has no added mappings, so every broker failure gets the mapper's default
        // handling for the account domain. Local data is kept in this case, so the user still
        // counts as logged in.
        if (logoutResult.hasFailed()) {
            final BrokerHttpErrorMapper errorMapper =
                    new BrokerHttpErrorMapper.Builder(AccountError.DOMAIN_ACCOUNT).build();
            return new JobResult<>(null, errorMapper.mapError(logoutResult.getFailure()));
        }

        // This runs only after the broker has ended the session. If it fails, the broker session
        // is already gone but local data may remain, and the caller gets code 900.
        final JobResult<Void> deleteResult = deleteUserAccountJob.deleteUserAccount();
        if (deleteResult.hasFailed()) {
            return notifyUnexpectedError(deleteResult.getFailure());
        }

        // Listeners receive a LoginStatus built with null. It is posted only after a successful
        // deletion.
        platformEventsNotifier.notify(new LogoutEvent(new LoginStatus(null)));
        return new JobResult<>(null, null);
    }

    /**
     * Login-status and deletion failures share code 900, and only the cause tells them apart.
     */
    @Nonnull
    private JobResult<Void> notifyUnexpectedError(@Nonnull final Error cause) {
        return new JobResult<>(null, new AccountError(900, "Unexpected error.", cause));
    }
}
