/*
 * Runs a card payment that may need a 3DS challenge for an already finalised order and returns the
 * outcome as a PaymentResponse. It turns secure payment data into card data, prepares the order
 * and login state, rejects orders that carry a travel token, then builds a PurchaseRequestV2 with
 * a request reference and sends it. The order's payment state in OrderProgressStore is set to
 * initiated before sending, and is moved to incomplete or successful afterwards. Any failure ends
 * up as a PurchaseError from notifyError, and the whole run is timed by PaymentTimePublisher.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentVariables;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseRequestV2;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseResponseV2;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.common.PaymentTimePublisher;
import com.belsavik.talrovo.sdk.jobs.common.RequestReferenceGenerator;
import com.belsavik.talrovo.sdk.jobs.purchase.PurchaseErrorUtils;
import com.belsavik.talrovo.sdk.jobs.storedvalue.TopUpUtils;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PaymentResponse;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Completes the payment when 3DS is required.
 */
public class Complete3DSPurchaseUseCase {

    @Nonnull
    private final MakePurchaseJob makePurchaseJob;
    /**
     * Holds the order's payment state: initiated just before the request is sent, then incomplete
     * on failure or an unfinished outcome.
     */
    @Nonnull
    private final OrderProgressStore orderProgressStore;
    @Nonnull
    private final RequestReferenceGenerator requestReferenceGenerator;
    @Nonnull
    private final PrepareForPaymentJob prepareForPaymentJob;
    @Nonnull
    private final PaymentDataFactory paymentDataFactory;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    @Nonnull
    private final PaymentTransactionsTransformer paymentTransactionsTransformer;
    @Nonnull
    private final MarkPurchaseAsSuccessfulUseCase markPurchaseAsSuccessfulUseCase;
    /**
     * Brackets each public call so that the payment time is published even when the result is a
     * failure.
     */
    @Nonnull
    private final PaymentTimePublisher paymentTimePublisher;

    public Complete3DSPurchaseUseCase(
            @Nonnull final MakePurchaseJob makePurchaseJob,
            @Nonnull final OrderProgressStore orderProgressStore,
            @Nonnull final RequestReferenceGenerator requestReferenceGenerator,
            @Nonnull final PrepareForPaymentJob prepareForPaymentJob,
            @Nonnull final PaymentDataFactory paymentDataFactory,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull final PaymentTransactionsTransformer paymentTransactionsTransformer,
            @Nonnull final MarkPurchaseAsSuccessfulUseCase markPurchaseAsSuccessfulUseCase,
            @Nonnull final PaymentTimePublisher paymentTimePublisher) {

        this.makePurchaseJob = makePurchaseJob;
        this.orderProgressStore = orderProgressStore;
        this.requestReferenceGenerator = requestReferenceGenerator;
        this.prepareForPaymentJob = prepareForPaymentJob;
        this.paymentDataFactory = paymentDataFactory;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.paymentTransactionsTransformer = paymentTransactionsTransformer;
        this.markPurchaseAsSuccessfulUseCase = markPurchaseAsSuccessfulUseCase;
        this.paymentTimePublisher = paymentTimePublisher;
    }

    /**
     * Initiates payment via the given payment data.
     * This will transform the payment data into a {@link PurchaseRequestV2}.
     */
    @Nonnull
    public JobResult<PaymentResponse> complete3DSPurchase(
            @Nonnull final String finalisedOrderId,
            @Nonnull final PaymentData paymentData,
            @Nullable final PurchaseOptions purchaseOptions) {

        paymentTimePublisher.startPaymentTime();

        // A null PurchaseOptions is replaced with a default instance, so the internal steps never
        // see null options.
        final JobResult<PaymentResponse> jobResult = complete3DSPurchaseInternal(
            finalisedOrderId,
            paymentData,
            purchaseOptions == null ? new PurchaseOptions() : purchaseOptions
        );

        // Called with the finished JobResult whether it failed or not, labelled "purchaseV2" with
        // the payment mode taken from the caller's original paymentData.
        paymentTimePublisher.stopAndPublishPaymentTime(
            jobResult,
            PurchaseUtils.getPaymentMode(paymentData),
            finalisedOrderId,
            "purchaseV2"
        );

        return jobResult;
    }

    /**
     * Every early return happens before OrderProgressStore.initiatePayment, so a failure here
     * leaves the order's payment state untouched.
     */
    @Nonnull
    private JobResult<PaymentResponse> complete3DSPurchaseInternal(
            @Nonnull final String finalisedOrderId,
            @Nonnull PaymentData paymentData,
            @Nonnull final PurchaseOptions purchaseOptions) {

        // Convert secure payment data into plain card payment data.
        if (TopUpUtils.isPaymentDataSecure(paymentData)) {
            try {
                // Only secure data is replaced; plain card data goes on as given.
                paymentData = paymentDataFactory.convertSecurePaymentDataToPaymentDataForCard1(
                    paymentData,
                    finalisedOrderId
                );
            } catch (PaymentDataException paymentDataException) {
                return notifyError(exceptionToErrorConverter.convertExceptionToError(paymentDataException));
            }
        }

        // Uses the possibly converted paymentData, so preparation always works with card data.
        final JobResult<PaymentVariables> jobResult = prepareForPaymentJob
            .prepareForCardPayment(finalisedOrderId, paymentData, purchaseOptions.getEffectivePurchaseDate());

        if (jobResult.hasFailed()) {
            return notifyError(jobResult.getFailure());
        }

        final PaymentVariables paymentVariables = jobResult.getSuccess();
        final FinalisedOrderInternal finalisedOrderInternal = paymentVariables.getFinalisedOrderInternal();
        final LoginStatus loginStatus = paymentVariables.getLoginStatus();
        final String appId = paymentVariables.getAppId();

        // Orders holding a travel token cannot take this flow and are rejected with
        // CODE_3DS_NOT_SUPPORTED before a request reference is made.
        if (finalisedOrderInternal.getAbtTravelTokenId() != null) {
            return notifyError(new PurchaseError(
                PurchaseError.CODE_3DS_NOT_SUPPORTED,
                "See the 'Purchase Errors' page (https://docs.example/purchase-errors) for information about this error."
            ));
        }

        // The reference is built from the order id, payment data and options, and is then passed
        // into the auth part of the request.
        final Result<String> generateRequestReferenceResult = requestReferenceGenerator.generateRequestReference(
            finalisedOrderId,
            paymentData,
            purchaseOptions
        );

        if (generateRequestReferenceResult.hasFailed()) {
            return notifyError(generateRequestReferenceResult.getFailure());
        }
        final String requestReference = generateRequestReferenceResult.getSuccess();

        // Make request
        final PurchaseRequestV2Builder purchaseRequest = generateRequestV2Builder(
            paymentVariables,
            paymentData.getEmailAddress(),
            purchaseOptions
        );

        final PurchaseRequestV2 request;
        try {
            // Converting card data to the payment model can throw PaymentDataException, which is
            // turned into an error in the same way as the earlier conversion.
            request = purchaseRequest.setAuthRequest(
                finalisedOrderInternal.getPaymentDue(),
                paymentDataFactory.convertCardPaymentDataToPaymentModel(paymentData),
                requestReference,
                appId,
                PurchaseUtils.getAccountIdNullSafe(loginStatus),
                purchaseOptions.getSupported3DSVersions()
            ).build();
        } catch (PaymentDataException paymentDataException) {
            return notifyError(exceptionToErrorConverter.convertExceptionToError(paymentDataException));
        }

        return executePayment(finalisedOrderInternal, request);
    }

    /**
     * Builds only the product part of the request, and the caller adds the auth part afterwards;
     * the purchase date is the effective date from the options, in UTC.
     */
    @Nonnull
    private PurchaseRequestV2Builder generateRequestV2Builder(
            @Nonnull final PaymentVariables paymentVariables,
            @Nullable final String emailAddress,
            @Nonnull final PurchaseOptions purchaseOptions) {

        final FinalisedOrderInternal finalisedOrderInternal = paymentVariables.getFinalisedOrderInternal();
        final LoginStatus loginStatus = paymentVariables.getLoginStatus();

        // Station ids are only sent when both stations are present
        final Integer originStationId;
        final Integer destinationStationId;
        // For example, an origin station with no destination station gives null for both ids,
        // unlike the stored value flow, which sends the origin id by itself.
        if (finalisedOrderInternal.getOriginStation() != null
                && finalisedOrderInternal.getDestinationStation() != null) {
            originStationId = finalisedOrderInternal.getOriginStation().getStationId();
            destinationStationId = finalisedOrderInternal.getDestinationStation().getStationId();
        } else {
            originStationId = null;
            destinationStationId = null;
        }

        // Prefer the email address of the UserAccount if there is one
        final String emailAddressToUse = loginStatus.getUserAccount() != null ?
            loginStatus.getUserAccount().getEmailAddress() : emailAddress;

        // Generate the request with all options
        return new PurchaseRequestV2Builder().setProducts(
            originStationId,
            destinationStationId,
            finalisedOrderInternal.getLineItems(),
            emailAddressToUse,
            PurchaseUtils.getEffectivePurchaseDateUTC(purchaseOptions),
            finalisedOrderInternal.getMultiLegJourneyId(),
            finalisedOrderInternal.getPreviousTransferAgencyId(),
            finalisedOrderInternal.getNextTransferAgencyId()
        );
    }

    /**
     * Order ids and the sub-brand come from the finalised order, not from the caller's argument;
     * the sub-brand is read from the first line item, so the order needs at least one.
     */
    @Nonnull
    private JobResult<PaymentResponse> executePayment(
            @Nonnull final FinalisedOrderInternal finalisedOrder,
            @Nonnull final PurchaseRequestV2 request) {

        final String finalisedOrderId = finalisedOrder.getFinalisedOrderId();
        final String subBrandId = finalisedOrder.getLineItems()
            .get(0)
            .getProduct()
            .getSubBrandId();

        // Mark the payment of this order as initiated.
        final JobResult<Void> updatePaymentStatusResult = orderProgressStore
            .initiatePayment(finalisedOrderId);

        // If the state can't be set to initiated, no purchase request is sent.
        if (updatePaymentStatusResult.hasFailed()) {
            return notifyError(updatePaymentStatusResult.getFailure());
        }

        // Make purchase request
        final JobResult<PurchaseResponseV2> purchaseResult = makePurchaseJob
            .purchaseWithCardV2(subBrandId, request);

        // A transport or job failure marks the payment incomplete; the result of incompletePayment
        // is ignored and the purchase failure is returned.
        if (purchaseResult.hasFailed()) {
            orderProgressStore.incompletePayment(finalisedOrderId);
            return notifyError(purchaseResult.getFailure());
        }

        final PurchaseResponseV2 purchaseResponseV2 = purchaseResult.getSuccess();
        final String error = purchaseResponseV2.getError();
        // There was an error in the backend.
        if (StringUtils.isNotEmpty(error)) {
            // A non-empty backend error string is mapped by PurchaseErrorUtils and returned
            // directly without going through notifyError.
            orderProgressStore.incompletePayment(finalisedOrderId);
            return new JobResult<>(
                null,
                PurchaseErrorUtils.createPurchaseError(error)
            );
        }

        // The same transaction list supplies the merchant reference and both possible challenges,
        // the 3DS1 one and the browser one.
        final PaymentResponse paymentResponse = new PaymentResponse(
            purchaseResponseV2.getOutcome(),
            purchaseResponseV2.getPurchaseId(),
            PurchaseUtils.getMerchantReference(purchaseResponseV2.getTransactions()),
            paymentTransactionsTransformer.transformToThreeDS1Challenge(purchaseResponseV2.getTransactions()),
            paymentTransactionsTransformer.transformToThreeDSBrowserChallenge(purchaseResponseV2.getTransactions())
        );

        // Success
        if ("SUCCESS".equals(paymentResponse.getResult())) {
            // Only an outcome of exactly "SUCCESS" marks the purchase as successful; any other
            // outcome, such as one that needs a challenge, leaves the payment incomplete.
            markPurchaseAsSuccessfulUseCase.markPurchaseAsSuccessful(finalisedOrderId, true);
        } else {
            // Payment is not complete yet
            orderProgressStore.incompletePayment(finalisedOrderId);
        }

        // Both outcomes come back as a successful JobResult, so callers must check the response's
        // result to tell whether a challenge is still needed.
        return new JobResult<>(paymentResponse, null);
    }

    @Nonnull
    private JobResult<PaymentResponse> notifyError(@Nonnull final com.belsavik.talrovo.sdk.error.Error error) {
        // Errors whose domain is "purchase" are passed through as they are; any other error is
        // wrapped as PurchaseError code 900 "Unexpected error." with the original error as its
        // cause.
        if (!error.getDomain().equals("purchase")) {
            final PurchaseError purchaseError = new PurchaseError(900, "Unexpected error.", error);
            return new JobResult<>(null, purchaseError);
        } else {
            return new JobResult<>(null, error);
        }
    }
}
