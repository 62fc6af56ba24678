package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;
import com.belsavik.talrovo.sdk.models.abt.AccountTokensInfo;

import javax.annotation.Nonnull;

/**
 * Use Case to get the primary tap and ride token from the account.
 */
public class GetPrimaryTapAndRideTokenUseCase {

    private final GetAccountTokensInfoUseCase getAccountTokensInfoUseCase;

    public GetPrimaryTapAndRideTokenUseCase(
            final GetAccountTokensInfoUseCase getAccountTokensInfoUseCase) {
        this.getAccountTokensInfoUseCase = getAccountTokensInfoUseCase;
    }

    /**
     * Get the primary tap and ride token for the account that the user logged in with.
     *
     * @return The primary tap and ride token for the logged in user.
     */
    @Nonnull
    public JobResult<AccountToken> getPrimaryTapAndRideToken() {
        // Entitlement, login and network failures pass through unchanged, keeping their original
        // codes.
        final JobResult<AccountTokensInfo> getTokensResult = getAccountTokensInfoUseCase.getAccountTokensInfo();
        if (getTokensResult.hasFailed()) {
            return new JobResult<>(null, getTokensResult.getFailure());
        }

        final AccountTokensInfo accountTokensInfo = getTokensResult.getSuccess();
        final AccountToken primaryTapAndRideToken = accountTokensInfo.getPrimaryTapAndRideToken();
        // A successful token list may still lack a primary tap and ride token; that is its own
        // error, not a failure of the fetch.
        if (primaryTapAndRideToken == null) {
            return notifyNoPrimaryTapAndRideAccountFoundError();
        }

        return new JobResult<>(primaryTapAndRideToken, null);
    }

    private JobResult<AccountToken> notifyNoPrimaryTapAndRideAccountFoundError() {
        final AccountBasedTicketingError error = new AccountBasedTicketingError(
                AccountBasedTicketingError.CODE_NO_PRIMARY_TAP_AND_RIDE_TOKEN_EXISTS,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error."
        );
        return new JobResult<>(null, error);
    }
}
