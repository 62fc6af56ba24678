/*
 * Collects what paying a finalised order needs: the cached order, the login status and the wallet
 * id. The local checks come first, purchase mode, then the effective purchase date entitlement,
 * then the cache lookup, and only then do the login status and wallet id use cases run. The first
 * failure is returned and no later step runs. Failed checks get a specific purchase error code
 * with the troubleshooting message; failures of the two use cases are wrapped as unexpected
 * purchase errors.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentVariables;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.state.FinalisedOrdersCache;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Gathers what paying a finalised order needs: the order, the login status and the wallet id
 * (the app id the request names), after checking that the SDK may take payments and, when an
 * effective purchase date is given, that the brand is entitled to set one.
 */
public class GetPaymentVariablesJob {

    /**
     * Advice shared by every error that notifyError builds.
     */
    private static final String TROUBLESHOOTING_ADVICE_MESSAGE =
            "See the 'Handling Errors from the SDK' page (https://docs.example/handling-errors) for information about this error.";

    @Nonnull
    private final ApiEntitlements apiEntitlements;
    @Nonnull
    private final FinalisedOrdersCache finalisedOrdersCache;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final GetWalletIdUseCase getWalletIdUseCase;
    @Nonnull
    private final PurchaseModes purchaseModes;

    public GetPaymentVariablesJob(@Nonnull final ApiEntitlements apiEntitlements,
                                  @Nonnull final FinalisedOrdersCache finalisedOrdersCache,
                                  @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
                                  @Nonnull final GetWalletIdUseCase getWalletIdUseCase,
                                  @Nonnull final PurchaseModes purchaseModes) {
        this.apiEntitlements = apiEntitlements;
        this.finalisedOrdersCache = finalisedOrdersCache;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.getWalletIdUseCase = getWalletIdUseCase;
        this.purchaseModes = purchaseModes;
    }

    /**
     * The date is only checked for presence; it is not placed in the returned variables.
     */
    @Nonnull
    JobResult<PaymentVariables> getPaymentVariables(@Nonnull final String finalisedOrderId,
                                                    @Nullable final Date effectivePurchaseDate) {
        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return notifyError(PurchaseError.CODE_SDK_PURCHASE_MODE_NOT_FOUND);
        }
        // A null date skips the entitlement check, so a brand without the entitlement can still
        // pay as long as it sets no date.
        if (effectivePurchaseDate != null && !apiEntitlements.hasEffectivePurchaseDate()) {
            return notifyError(PurchaseError.CODE_EFFECTIVE_PURCHASE_DATE_ENTITLEMENT_NEEDED);
        }

        // A null lookup means the id isn't in this run's cache, and it fails before either use
        // case is run.
        final FinalisedOrderInternal finalisedOrder = finalisedOrdersCache.getFinalisedOrderById(finalisedOrderId);
        if (finalisedOrder == null) {
            return notifyError(PurchaseError.CODE_NO_FINALISED_ORDER_FOUND);
        }

        // Reached only after every local check has passed, so a config or cache failure never
        // triggers a login status lookup.
        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            return new JobResult<>(null, PurchaseError.unexpectedError(loginStatusResult.getFailure()));
        }
        // Fetched after the login status; a failure here discards the login status already
        // obtained.
        final JobResult<String> walletIdResult = getWalletIdUseCase.execute();
        if (walletIdResult.hasFailed()) {
            return new JobResult<>(null, PurchaseError.unexpectedError(walletIdResult.getFailure()));
        }

        // The three values are bundled only when every step has succeeded.
        return new JobResult<>(new PaymentVariables(
                finalisedOrder, loginStatusResult.getSuccess(), walletIdResult.getSuccess()), null);
    }

    /**
     * Only the code varies between these errors; the message is always the troubleshooting advice.
     */
    @Nonnull
    private JobResult<PaymentVariables> notifyError(@Nonnull final Integer code) {
        return new JobResult<>(null, new PurchaseError(code, TROUBLESHOOTING_ADVICE_MESSAGE));
    }
}
