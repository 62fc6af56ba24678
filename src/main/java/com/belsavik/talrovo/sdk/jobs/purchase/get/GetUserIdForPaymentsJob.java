package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import javax.annotation.Nonnull;

/**
 * Picks the ID that payment calls should use: the account ID when logged in, otherwise the wallet
 * ID.
 */
public class GetUserIdForPaymentsJob {
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final GetWalletIdUseCase getWalletIdUseCase;

    public GetUserIdForPaymentsJob(
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final GetWalletIdUseCase getWalletIdUseCase
    ) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.getWalletIdUseCase = getWalletIdUseCase;
    }

    /**
     * Gets the user ID which should be used for payments. Depending on login status, this will either be the wallet ID
     * for anonymous users, or the account ID for logged in users.
     *
     * @return a JobResult containing the user ID that should be used for payment.
     */
    @Nonnull
    public JobResult<String> getUserIdForPayments() {
        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        // A failed login status lookup is returned as it is, and the wallet is not consulted in
        // that case.
        if (loginStatusResult.hasFailed()) {
            return new JobResult<>(null, loginStatusResult.getFailure());
        }

        return getUserIdForPayments(loginStatusResult.getSuccess());
    }

    /**
     * Callers that already hold a LoginStatus can call this directly and skip a second status
     * lookup.
     */
    @Nonnull
    public JobResult<String> getUserIdForPayments(@Nonnull final LoginStatus loginStatus) {
        if (loginStatus.isLoggedIn()) {
            // A logged-in status is expected to carry a user account; it is dereferenced without a
            // null check.
            return new JobResult<>(loginStatus.getUserAccount().getAccountId(), null);
        } else {
            // The wallet ID is fetched only for anonymous users, and any failure from that lookup
            // is passed through unchanged.
            final JobResult<String> walletIdResult = getWalletIdUseCase.execute();
            if (walletIdResult.hasFailed()) {
                return new JobResult<>(null, walletIdResult.getFailure());
            }
            return new JobResult<>(walletIdResult.getSuccess(), null);
        }
    }
}
