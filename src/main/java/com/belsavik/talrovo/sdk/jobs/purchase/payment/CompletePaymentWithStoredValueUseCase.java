/*
 * Pays for a finalised order from the logged-in user's stored value account and returns the stored
 * value purchase id. After preparing the order and login state, it builds a stored value request
 * that is either a pass purchase (when the order has a travel token) or a ticket purchase with
 * products. The order is marked as payment initiated before the request is sent, then as
 * incomplete on failure or successful on success. Errors from the purchase and stored value
 * domains are returned as they are, and all others become a generic PurchaseError.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentVariables;
import com.belsavik.talrovo.sdk.internal.models.purchase.StoredValuePurchaseResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;
import com.belsavik.talrovo.sdk.models.purchase.StoredValuePaymentResponse;

import javax.annotation.Nonnull;

/**
 * Complete the payment using a stored value account to pay.
 */
public class CompletePaymentWithStoredValueUseCase {

    @Nonnull
    private final PrepareForPaymentJob prepareForPaymentJob;
    @Nonnull
    private final MakePurchaseJob makePurchaseJob;
    @Nonnull
    private final OrderProgressStore orderProgressStore;
    @Nonnull
    private final MarkPurchaseAsSuccessfulUseCase markPurchaseAsSuccessfulUseCase;

    public CompletePaymentWithStoredValueUseCase(
            @Nonnull final PrepareForPaymentJob prepareForPaymentJob,
            @Nonnull final MakePurchaseJob makePurchaseJob,
            @Nonnull final OrderProgressStore orderProgressStore,
            @Nonnull final MarkPurchaseAsSuccessfulUseCase markPurchaseAsSuccessfulUseCase) {

        this.prepareForPaymentJob = prepareForPaymentJob;
        this.makePurchaseJob = makePurchaseJob;
        this.orderProgressStore = orderProgressStore;
        this.markPurchaseAsSuccessfulUseCase = markPurchaseAsSuccessfulUseCase;
    }

    /**
     *
     * Attempt to complete the order for the given finalised order id.
     * This will build a stored value purchase request with a {@link StoredValuePurchaseRequestBuilder}.
     *
     * @param finalisedOrderId The finalised id to complete.
     * @param purchaseOptions Custom purchase options.
     *
     * @return The result containing a {@link StoredValuePaymentResponse}.
     */
    @Nonnull
    public JobResult<StoredValuePaymentResponse> completePaymentWithStoredValue(
            @Nonnull final String finalisedOrderId,
            @Nonnull final PurchaseOptions purchaseOptions) {

        // Unlike the card flow, preparation needs only the order id and no payment data.
        final JobResult<PaymentVariables> jobResult = prepareForPaymentJob.prepareForStoredValuePayment(
            finalisedOrderId
        );

        if (jobResult.hasFailed()) {
            return notifyError(jobResult.getFailure());
        }
        final PaymentVariables paymentVariables = jobResult.getSuccess();
        final FinalisedOrderInternal finalisedOrderInternal = paymentVariables.getFinalisedOrderInternal();
        final LoginStatus loginStatus = paymentVariables.getLoginStatus();

        // The user account's id serves as both the stored value account id and the user identity,
        // so this flow depends on the login state having a user account.
        final StoredValuePurchaseRequestBuilder builder = new StoredValuePurchaseRequestBuilder()
            .setLedgerPosition(finalisedOrderInternal.getStoredValueLedgerPosition())
            .setSvaId(loginStatus.getUserAccount().getAccountId())
            .setUserIdentity(paymentVariables.getAppId(), loginStatus.getUserAccount().getAccountId())
            .setPrice(finalisedOrderInternal.getPaymentDue());

        // A travel token makes the request a "PASS_PURCHASE" built around that token; otherwise it
        // becomes a "TICKET_PURCHASE" with station and product details.
        if (finalisedOrderInternal.getAbtTravelTokenId() != null) {
            builder.setReason("PASS_PURCHASE").setOrder(
                finalisedOrderInternal.getAbtTravelTokenId(),
                finalisedOrderInternal.getLineItems()
            );
        } else {
            // Stations may be missing, so each one is checked for null
            final Integer originStationId = finalisedOrderInternal.getOriginStation() != null
                ? finalisedOrderInternal.getOriginStation().getStationId() : null;
            // For example, an origin station with no destination station sends the origin id and a
            // null destination id, whereas the 3DS flow would drop both.
            final Integer destinationStationId = finalisedOrderInternal.getDestinationStation() != null
                ? finalisedOrderInternal.getDestinationStation().getStationId() : null;

            builder.setReason("TICKET_PURCHASE").setProducts(
                originStationId,
                destinationStationId,
                finalisedOrderInternal.getLineItems(),
                loginStatus.getUserAccount().getEmailAddress(),
                PurchaseUtils.getEffectivePurchaseDateUTC(purchaseOptions),
                finalisedOrderInternal.getMultiLegJourneyId(),
                finalisedOrderInternal.getPreviousTransferAgencyId(),
                finalisedOrderInternal.getNextTransferAgencyId()
            );
        }

        // Mark the payment of this order as initiated.
        final JobResult<Void> updatePaymentStatusResult = orderProgressStore
            .initiatePayment(finalisedOrderId);

        // If the state can't be set to initiated, no request is sent.
        if (updatePaymentStatusResult.hasFailed()) {
            return notifyError(updatePaymentStatusResult.getFailure());
        }

        // Make a purchase request
        final JobResult<StoredValuePurchaseResponse> purchaseResult = makePurchaseJob.purchaseWithStoredValue(
            finalisedOrderInternal.getLineItems().get(0).getProduct().getSubBrandId(),
            builder.build()
        );

        // If the purchase has failed we need to update the payment status again and notify of the error.
        if (purchaseResult.hasFailed()) {
            orderProgressStore.incompletePayment(finalisedOrderId);
            return notifyError(purchaseResult.getFailure());
        }

        // Only the stored value purchase id goes into the response; unlike the card flow there is
        // no outcome field, so any purchase that doesn't fail counts as complete.
        final StoredValuePaymentResponse paymentResponse = new StoredValuePaymentResponse(
            purchaseResult.getSuccess().getSvaPurchaseId()
        );

        // Store purchase complete
        markPurchaseAsSuccessfulUseCase.markPurchaseAsSuccessful(finalisedOrderId, true);

        // The purchase is marked as successful before this returns, so callers receive a response
        // only for an order already recorded as paid.
        return new JobResult<>(paymentResponse, null);
    }

    /**
     * The method is generic so that it can type the failure as any JobResult; the value is always
     * null and only the error is set.
     */
    @Nonnull
    private <T> JobResult<T> notifyError(@Nonnull final com.belsavik.talrovo.sdk.error.Error error) {
        // Purchase and Stored Value should show as is
        if (error.getDomain().equals("purchase")
            || error.getDomain().equals("stored_value")) {
            return new JobResult<>(null, error);
        } else {
            // otherwise convert to "Unexpected error" for PurchaseError.
            final PurchaseError purchaseError = new PurchaseError(900, "Unexpected error.", error);
            // Wraps the original error as the cause of code 900, so its details are kept.
            return new JobResult<>(null, purchaseError);
        }
    }
}
