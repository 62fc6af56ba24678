/*
 * Three entry points each fetch the order's payment variables through GetPaymentVariablesJob, then
 * apply the checks for one way of paying, and return either those same variables or a failure.
 * Card payments run each PaymentData through VerifyPaymentDataJob against the payment options held
 * on the finalised order. Split payments do this for both cards, and a guest must also give an
 * email address. Stored value payments are refused before any lookup when the entitlement is
 * missing, and after the lookup when nobody is logged in. Failures are returned inside a JobResult
 * with a null success rather than thrown.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentVariables;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Checks that a finalised order can be paid the way the caller asks, before any request is made:
 * card data must satisfy the order's payment options, and stored value needs the entitlement and
 * a logged in account. Gives the payment variables of the order.
 */
public class PrepareForPaymentJob {

    /**
     * Attached to each PurchaseError this class builds itself; failures from the jobs it calls are
     * passed through with their own messages.
     */
    private static final String TROUBLESHOOTING_ADVICE_MESSAGE =
            "See the 'Handling Errors from the SDK' page (https://docs.example/handling-errors) for information about this error.";

    @Nonnull
    private final ApiEntitlements apiEntitlements;
    @Nonnull
    private final GetPaymentVariablesJob getPaymentVariablesJob;
    @Nonnull
    private final VerifyPaymentDataJob verifyPaymentDataJob;

    public PrepareForPaymentJob(@Nonnull final ApiEntitlements apiEntitlements,
                                @Nonnull final GetPaymentVariablesJob getPaymentVariablesJob,
                                @Nonnull final VerifyPaymentDataJob verifyPaymentDataJob) {
        this.apiEntitlements = apiEntitlements;
        this.getPaymentVariablesJob = getPaymentVariablesJob;
        this.verifyPaymentDataJob = verifyPaymentDataJob;
    }

    /**
     * Variables are fetched first because the payment options that the card data is checked
     * against live inside them. A lookup failure is returned as it is.
     */
    @Nonnull
    JobResult<PaymentVariables> prepareForCardPayment(@Nonnull final String finalisedOrderId,
                                                      @Nonnull final PaymentData paymentData,
                                                      @Nullable final Date effectivePurchaseDate) {
        final JobResult<PaymentVariables> variablesResult =
                getPaymentVariablesJob.getPaymentVariables(finalisedOrderId, effectivePurchaseDate);
        if (variablesResult.hasFailed()) {
            return variablesResult;
        }
        // Only the failure is copied into a new result, since a JobResult<Void> cannot be returned
        // as a JobResult<PaymentVariables>.
        final JobResult<Void> verifyResult = verifyPaymentDataJob.verifyPaymentData(paymentData,
                variablesResult.getSuccess().getFinalisedOrderInternal().getPaymentOptions());
        if (verifyResult.hasFailed()) {
            return new JobResult<>(null, verifyResult.getFailure());
        }
        return variablesResult;
    }

    /**
     * The effective purchase date is read from the options here, while the single card path
     * receives it directly.
     */
    @Nonnull
    JobResult<PaymentVariables> prepareForSplitCardPayment(@Nonnull final String finalisedOrderId,
                                                           @Nonnull final PaymentData paymentData1,
                                                           @Nonnull final PaymentData paymentData2,
                                                           @Nullable final String emailAddress,
                                                           @Nonnull final PurchaseOptions options) {
        final JobResult<PaymentVariables> variablesResult = getPaymentVariablesJob
                .getPaymentVariables(finalisedOrderId, options.getEffectivePurchaseDate());
        if (variablesResult.hasFailed()) {
            return variablesResult;
        }
        final PaymentVariables paymentVariables = variablesResult.getSuccess();
        // A logged in user may pass a null email; a guest who does so is refused before either
        // card is checked.
        if (emailAddress == null && !paymentVariables.getLoginStatus().isLoggedIn()) {
            return notifyError(PurchaseError.CODE_EMAIL_ADDRESS_REQUIRED_FOR_GUESTS);
        }
        final PaymentOptionsInternal paymentOptions =
                paymentVariables.getFinalisedOrderInternal().getPaymentOptions();
        // Both cards are checked against the same payment options, first card first. The first
        // failure stops the loop, so a bad second card is only reported once the first card
        // passes.
        for (final PaymentData paymentData : new PaymentData[]{paymentData1, paymentData2}) {
            final JobResult<Void> verifyResult = verifyPaymentDataJob.verifyPaymentData(paymentData, paymentOptions);
            if (verifyResult.hasFailed()) {
                return new JobResult<>(null, verifyResult.getFailure());
            }
        }
        return variablesResult;
    }

    /**
     * The entitlement check needs no order data, so it runs before the lookup, which passes a null
     * effective date. Login is checked only afterwards because the login status arrives with the
     * variables.
     */
    @Nonnull
    JobResult<PaymentVariables> prepareForStoredValuePayment(@Nonnull final String finalisedOrderId) {
        if (!apiEntitlements.hasStoredValueAccount()) {
            return notifyError(PurchaseError.CODE_STORED_VALUE_ENTITLEMENT_REQUIRED);
        }
        final JobResult<PaymentVariables> variablesResult =
                getPaymentVariablesJob.getPaymentVariables(finalisedOrderId, null);
        if (variablesResult.hasFailed()) {
            return variablesResult;
        }
        final PaymentVariables paymentVariables = variablesResult.getSuccess();
        if (!paymentVariables.getLoginStatus().isLoggedIn()) {
            return notifyError(PurchaseError.CODE_LOGGED_IN_USER_REQUIRED_FOR_STORE_VALUE_PAY);
        }
        return variablesResult;
    }

    @Nonnull
    private JobResult<PaymentVariables> notifyError(@Nonnull final Integer code) {
        return new JobResult<>(null, new PurchaseError(code, TROUBLESHOOTING_ADVICE_MESSAGE));
    }
}
