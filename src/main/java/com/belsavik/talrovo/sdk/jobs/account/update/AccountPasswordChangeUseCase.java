/*
 * Changes the password in three steps: check that a user is logged in, send the old and new
 * passwords in one broker request, then turn any broker failure into an account error. A failed
 * login-status lookup is wrapped under code 900, and not being logged in has its own code; in both
 * cases no request is sent. Two user-service failure codes from the broker become specific account
 * codes, and every other failure gets the mapper's default for the account domain.
 */
package com.belsavik.talrovo.sdk.jobs.account.update;

import com.belsavik.talrovo.sdk.api.broker.account.update.AccountPasswordChangeClient;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants;
import com.belsavik.talrovo.sdk.internal.models.account.AccountPasswordChangeRequest;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import javax.annotation.Nonnull;

/**
 * Changes the logged-in user's password; the broker checks the old password.
 */
public class AccountPasswordChangeUseCase {

    /**
     * The same domain is used twice: as the mapper's default domain and as the target domain of
     * both added mappings.
     */
    private static final String DOMAIN = AccountError.DOMAIN_ACCOUNT;

    @Nonnull
    private final AccountPasswordChangeClient accountPasswordChangeClient;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;

    public AccountPasswordChangeUseCase(@Nonnull final AccountPasswordChangeClient accountPasswordChangeClient,
                                        @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase) {
        this.accountPasswordChangeClient = accountPasswordChangeClient;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
    }

    /**
     * The passwords are sent as given, with no check on this side, so a too-simple or wrong old
     * password only shows up as a broker failure.
     */
    @Nonnull
    public JobResult<Void> execute(@Nonnull final String oldPassword, @Nonnull final String newPassword) {
        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        // The failed lookup is kept as the cause under code 900, so the caller can still see why
        // the status could not be read.
        if (loginStatusResult.hasFailed()) {
            return new JobResult<>(null,
                    new AccountError(900, "Unexpected error.", loginStatusResult.getFailure()));
        }
        if (!loginStatusResult.getSuccess().isLoggedIn()) {
            return new JobResult<>(null,
                    new AccountError(AccountError.CODE_NOT_LOGGED_IN, "There is no user logged in."));
        }

        // The broker's response body is empty. Only whether the call failed matters.
        final JobResult<EmptyBrokerResponse> result = accountPasswordChangeClient
                .getHttpJob(new AccountPasswordChangeRequest(oldPassword, newPassword))
                .execute();
        if (result.hasFailed()) {
            return notifyHttpError(result.getFailure());
        }
        return new JobResult<>(null, null);
    }

    /**
     * A new mapper is built for each failure. For example, a user-service failure with
     * CODE_CHANGE_PASSWORD_FAILED_NO_MATCH becomes an AccountError with
     * CODE_OLD_PASSWORD_DOES_NOT_MATCH and the description "The old password does not match." A
     * failure with CODE_CHANGE_PASSWORD_FAILED_BAD_PASSWORD becomes CODE_PASSWORD_TOO_SIMPLE. Any
     * other failure is left to the mapper's handling for DOMAIN.
     */
    @Nonnull
    private JobResult<Void> notifyHttpError(@Nonnull final Error error) {
        final BrokerHttpErrorMapper errorMapper = new BrokerHttpErrorMapper.Builder(DOMAIN)
                .addErrorMapping(UserServiceErrorConstants.DOMAIN_USER_SERVICE_ERROR,
                        UserServiceErrorConstants.CODE_CHANGE_PASSWORD_FAILED_BAD_PASSWORD,
                        DOMAIN,
                        AccountError.CODE_PASSWORD_TOO_SIMPLE,
                        "The new password is too simple.")
                .addErrorMapping(UserServiceErrorConstants.DOMAIN_USER_SERVICE_ERROR,
                        UserServiceErrorConstants.CODE_CHANGE_PASSWORD_FAILED_NO_MATCH,
                        DOMAIN,
                        AccountError.CODE_OLD_PASSWORD_DOES_NOT_MATCH,
                        "The old password does not match.")
                .build();
        return new JobResult<>(null, errorMapper.mapError(error));
    }
}
