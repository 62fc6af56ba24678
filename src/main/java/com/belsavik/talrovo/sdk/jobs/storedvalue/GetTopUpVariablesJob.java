/*
 * Collects the wallet id, account id and email a top-up needs into one TopUpVariables. It reads
 * the wallet id first and the login status second. A failure of either lookup, or a logged-out
 * user, ends the call with an error result instead.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpVariables;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import javax.annotation.Nonnull;

class GetTopUpVariablesJob {

    @Nonnull
    private final GetWalletIdUseCase getWalletIdUseCase;

    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;

    GetTopUpVariablesJob(
            @Nonnull final GetWalletIdUseCase getWalletIdUseCase,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase
    ) {
        this.getWalletIdUseCase = getWalletIdUseCase;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
    }

    /**
     * The wallet id is fetched before the login check, so its lookup runs even when the user then
     * turns out to be logged out.
     */
    @Nonnull
    JobResult<TopUpVariables> getTopUpVariables() {
        final JobResult<String> walletIdJobResult = getWalletIdUseCase.execute();

        if (walletIdJobResult.hasFailed()) {
            return notifyError(walletIdJobResult.getFailure());
        }

        final String walletId = walletIdJobResult.getSuccess();

        final JobResult<LoginStatus> loginStatusJobResult = getLoginStatusUseCase.execute();

        if (loginStatusJobResult.hasFailed()) {
            return notifyError(loginStatusJobResult.getFailure());
        }

        final LoginStatus loginStatus = loginStatusJobResult.getSuccess();
        // Logged out is not a lookup failure: it returns the top-up not-logged-in purchase code.
        if (!loginStatus.isLoggedIn()) {
            return notifyError(PurchaseError.CODE_TOP_UP_USER_NOT_LOGGED_IN);
        }

        // Both values come from the same user account object as the account id.
        final String accountId = loginStatus.getUserAccount().getAccountId();
        final String email = loginStatus.getUserAccount().getEmailAddress();

        return new JobResult<>(new TopUpVariables(walletId, accountId, email), null);
    }

    /**
     * This overload is chosen for numeric error codes. It is generic so it can return any
     * JobResult type, and it builds a PurchaseError from the given code.
     */
    @Nonnull
    private <T> JobResult<T> notifyError(
            @Nonnull final Integer errorCode
    ) {
        final PurchaseError purchaseError = new PurchaseError(
                errorCode,
                "See the 'Handling Errors from the SDK' page " +
                        "(https://wiki.example/x/sdk-errors) " +
                        "for information about this error."
        );
        return new JobResult<>(null, purchaseError);
    }

    /**
     * This overload is for errors from the use cases: "purchase" domain errors pass through, and
     * anything else is wrapped as code 900 with the original as its cause.
     */
    @Nonnull
    private <T> JobResult<T> notifyError(
            @Nonnull final Error error
    ) {
        if (error.getDomain().equals("purchase")) {
            return new JobResult<>(null, error);
        }

        return new JobResult<>(
                null,
                new PurchaseError(900, "Unexpected error.", error)
        );
    }

}
