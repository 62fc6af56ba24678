/*
 * Runs the stored-value top-up for an order token that has already been issued. It checks the SDK
 * purchase mode and stored-value entitlement, turns secure payment data into card data, loads the
 * top-up info and variables, validates them, and sends the built TopUpStoredValueRequestV1 through
 * PerformTopUpJob. OrderProgressStore records the order token before the request, and the order is
 * marked incomplete if the call fails or the response carries an error. On success
 * MarkTopUpAsSuccessfulUseCase finishes the order; if that step fails, the pending autoload is
 * parked in PendingAutoloadCache. A zero-value autoload card update skips this path and goes to
 * ZeroValueTransactionsUseCase.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentModel;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentReference;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.PendingAutoload;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpStoredValueRequestV1;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpStoredValueResponseV1;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpVariables;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.common.PaymentTimePublisher;
import com.belsavik.talrovo.sdk.jobs.common.RequestReferenceGenerator;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.purchase.PurchaseErrorUtils;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.OrderProgressStore;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentDataException;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentDataFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PurchaseUtils;
import com.belsavik.talrovo.sdk.models.common.Money;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpOptions;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpResponse;
import com.belsavik.talrovo.sdk.platform.storage.Result;
import com.belsavik.talrovo.sdk.state.PendingAutoloadCache;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Holds no per-call state. Every value a top-up needs is passed down through the private methods,
 * so all mutable state lives in the injected stores and caches.
 */
public class CompleteTopUpUseCase {

    @Nonnull private final GetTopUpVariablesJob getTopUpVariablesJob;
    @Nonnull private final GetTopUpInfoInternalByIdJob getTopUpInfoInternalByIdJob;
    @Nonnull private final PerformTopUpJob performTopUpJob;
    @Nonnull private final OrderProgressStore orderProgressStore;
    @Nonnull private final RequestReferenceGenerator requestReferenceGenerator;
    @Nonnull private final ValidateTopUpJob validateTopUpJob;
    @Nonnull private final PaymentDataFactory paymentDataFactory;
    @Nonnull private final ExceptionToErrorConverter exceptionToErrorConverter;
    @Nonnull private final PaymentTimePublisher paymentTimePublisher;
    @Nonnull private final MarkTopUpAsSuccessfulUseCase markTopUpAsSuccessfulUseCase;
    /**
     * Receives the pending autoload only when marking the top-up as successful fails, keyed by the
     * order token, so the autoload is not lost after money has moved.
     */
    @Nonnull private final PendingAutoloadCache pendingAutoloadCache;
    @Nonnull private final ZeroValueTransactionsUseCase zeroValueTransactionsUseCase;
    @Nonnull private final PurchaseModes purchaseModes;
    @Nonnull private final ApiEntitlements apiEntitlements;

    CompleteTopUpUseCase(
            @Nonnull GetTopUpVariablesJob getTopUpVariablesJob,
            @Nonnull GetTopUpInfoInternalByIdJob getTopUpInfoInternalByIdJob,
            @Nonnull PerformTopUpJob performTopUpJob,
            @Nonnull OrderProgressStore orderProgressStore,
            @Nonnull RequestReferenceGenerator requestReferenceGenerator,
            @Nonnull ValidateTopUpJob validateTopUpJob,
            @Nonnull final PaymentDataFactory paymentDataFactory,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull final PaymentTimePublisher paymentTimePublisher,
            @Nonnull final MarkTopUpAsSuccessfulUseCase markTopUpAsSuccessfulUseCase,
            @Nonnull final PendingAutoloadCache pendingAutoloadCache,
            @Nonnull final ZeroValueTransactionsUseCase zeroValueTransactionsUseCase,
            @Nonnull final PurchaseModes purchaseModes,
            @Nonnull ApiEntitlements apiEntitlements
    ) {
        this.getTopUpVariablesJob = getTopUpVariablesJob;
        this.getTopUpInfoInternalByIdJob = getTopUpInfoInternalByIdJob;
        this.performTopUpJob = performTopUpJob;
        this.orderProgressStore = orderProgressStore;
        this.requestReferenceGenerator = requestReferenceGenerator;
        this.validateTopUpJob = validateTopUpJob;
        this.paymentDataFactory = paymentDataFactory;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.paymentTimePublisher = paymentTimePublisher;
        this.markTopUpAsSuccessfulUseCase = markTopUpAsSuccessfulUseCase;
        this.pendingAutoloadCache = pendingAutoloadCache;
        this.zeroValueTransactionsUseCase = zeroValueTransactionsUseCase;
        this.purchaseModes = purchaseModes;
        this.apiEntitlements = apiEntitlements;
    }

    /** Completes a topup initiated by token order. */
    @Nonnull
    public JobResult<TopUpResponse> completeTopUp(
            @Nonnull final PaymentData paymentData,
            final long amount,
            @Nonnull final String orderToken,
            @Nonnull PurchaseOptions purchaseOptions
    ) {
        // Only the supported 3DS versions carry over from purchaseOptions. Every other
        // TopUpOptions value stays at its default, including the autoload id and reason.
        final TopUpOptions topUpOptions = new TopUpOptions();
        topUpOptions.setSupported3DSVersions(purchaseOptions.getSupported3DSVersions());
        return completeTopUp(orderToken, paymentData, amount, topUpOptions);
    }

    /** Completes a topup initiated by token order, or updates a payment card. */
    @Nonnull
    public JobResult<TopUpResponse> completeTopUp(
            @Nonnull final String orderToken,
            @Nonnull final PaymentData paymentData,
            final long amount,
            @Nonnull final TopUpOptions topUpOptions
    ) {
        // A zero-value amount together with an autoload id to update means the customer is
        // replacing a card rather than paying, so the request is handed off whole. Payment timing
        // is not recorded on that branch.
        if (TopUpUtils.isAutoloadPaymentCardUpdate(topUpOptions.getAutoloadIdToUpdate())
                && TopUpUtils.isZeroValueTransaction(amount)) {
            return zeroValueTransactionsUseCase.updateAutoloadPaymentCard(
                    orderToken,
                    topUpOptions.getAutoloadIdToUpdate(),
                    paymentData
            );
        } else {
            // The timer brackets only the internal flow. The result, successful or failed, is
            // published with the payment mode and the fixed label "topUpV1".
            paymentTimePublisher.startPaymentTime();
            final JobResult<TopUpResponse> result =
                    completeTopUpInternal(orderToken, paymentData, amount, topUpOptions);
            paymentTimePublisher.stopAndPublishPaymentTime(
                    result,
                    PurchaseUtils.getPaymentMode(paymentData),
                    orderToken,
                    "topUpV1"
            );
            return result;
        }
    }


    /**
     * Runs the checks and lookups in order and returns the first failure. Entitlement and mode
     * checks come before any payment data conversion or network lookup. The request is built only
     * after validation passes.
     */
    @Nonnull
    private JobResult<TopUpResponse> completeTopUpInternal(
            @Nonnull final String orderToken,
            @Nonnull final PaymentData paymentDataFromCaller,
            final long amount,
            @Nonnull final TopUpOptions topUpOptions
    ) {
        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return notifyError(new PurchaseError(
                    PurchaseError.CODE_SDK_PURCHASE_MODE_NOT_FOUND));
        }

        if (!apiEntitlements.hasStoredValueAccount()) {
            return notifyError(new PurchaseError(
                    PurchaseError.CODE_STORED_VALUE_ENTITLEMENT_REQUIRED));
        }

        PaymentData paymentData = paymentDataFromCaller;
        // Secure payment data must be converted into card payment data before verification,
        // because every later step reads card data. A conversion failure becomes an Error through
        // exceptionToErrorConverter and then goes through notifyError.
        if (TopUpUtils.isPaymentDataSecure(paymentData)) {
            try {
                paymentData = paymentDataFactory
                        .convertSecurePaymentDataToPaymentDataForCard1(paymentData, orderToken);
            } catch (final PaymentDataException e) {
                return notifyError(exceptionToErrorConverter.convertExceptionToError(e));
            }
        }

        // Loads the top-up info for the order and checks the payment data against it in one call.
        // Its currency and ledger position are used later when the request is built.
        final JobResult<TopUpInfoInternal> topUpInfoInternalResult =
                getTopUpInfoInternalByIdJob.getTopUpInfoInternalByIdAndVerifyPaymentData(
                        orderToken,
                        paymentData,
                        topUpOptions);
        if (topUpInfoInternalResult.hasFailed()) {
            return notifyError(topUpInfoInternalResult.getFailure());
        }
        final TopUpInfoInternal topUpInfoInternal = topUpInfoInternalResult.getSuccess();

        final JobResult<TopUpVariables> auditSnapshotResult = getTopUpVariablesJob.getTopUpVariables();
        if (auditSnapshotResult.hasFailed()) {
            return notifyError(auditSnapshotResult.getFailure());
        }
        final TopUpVariables topUpVariables = auditSnapshotResult.getSuccess();

        // A null return means the top-up passed validation. Any non-null Error stops the flow
        // before a Payment object or a request reference is created.
        final Error validationError =
                validateTopUpJob.validateTopUp(
                        topUpVariables, topUpInfoInternal, topUpOptions, amount, paymentData);
        if (validationError != null) {
            return notifyError(validationError);
        }

        final Payment payment;
        try {
            // The autoload flag from the options decides how the card payment model is built.
            // Conversion errors are handled the same way as the secure-data conversion above.
            final PaymentModel paymentModel = paymentDataFactory.convertCardPaymentDataToPaymentModel(
                    paymentData, TopUpUtils.isAutoloadPayment(topUpOptions));
            // The long amount is narrowed to int for the Payment after validateTopUp has checked
            // the original long value. That int is then reused as the request's Money amount.
            payment = new Payment((int) amount, paymentModel, null);
        } catch (final PaymentDataException e) {
            return notifyError(exceptionToErrorConverter.convertExceptionToError(e));
        }

        // The request reference is derived from the order token and the finished payment, so it
        // must be generated after the Payment is built.
        final Result<String> result =
                requestReferenceGenerator.generateRequestReference(orderToken, payment);
        if (result.hasFailed()) {
            return notifyError(result.getFailure());
        }

        final String requestReference = result.getSuccess();

        final TopUpStoredValueRequestV1 topUpStoredValueRequestV1 =
                createTopUpRequest(
                        payment,
                        topUpVariables,
                        topUpInfoInternal,
                        TopUpUtils.getTopUpReason(topUpOptions),
                        requestReference);

        // Either returns the autoload to set up after this top-up or returns null. It uses the
        // current balance's currency, so an autoload created here shares the account's currency.
        final PendingAutoload pendingAutoload = TopUpUtils.createPendingAutoloadOrNull(
                topUpVariables,
                topUpOptions,
                topUpInfoInternal.getCurrentBalance().getCurrencyCode(),
                amount);

        return completeTopUp(
                topUpStoredValueRequestV1,
                orderToken,
                topUpVariables,
                pendingAutoload);
    }

    /**
     * Sends the request and owns the order-progress bookkeeping. initiatePayment must succeed
     * first; if it fails, nothing is sent.
     */
    @Nonnull
    private JobResult<TopUpResponse> completeTopUp(
            @Nonnull final TopUpStoredValueRequestV1 topUpStoredValueRequestV1,
            @Nonnull final String orderToken,
            @Nonnull final TopUpVariables topUpVariables,
            @Nullable final PendingAutoload pendingAutoload
    ) {
        // store orderToken so we know order has started procession
        JobResult<Void> jobResult = orderProgressStore.initiatePayment(orderToken);
        if (jobResult.hasFailed()) {
            return notifyError(jobResult.getFailure());
        }

        JobResult<TopUpStoredValueResponseV1> topUpOrderResult =
                performTopUpJob.topUpStoredValueAccount(topUpVariables.getEmailAddress(),
                        topUpStoredValueRequestV1);
        if (topUpOrderResult.hasFailed()) {
            // A transport failure and an error string in an otherwise successful response both
            // mark the order incomplete before returning. Only a response with an empty error goes
            // on to handleResponse.
            orderProgressStore.incompletePayment(orderToken);
            return notifyError(topUpOrderResult.getFailure());
        }

        TopUpStoredValueResponseV1 topUpStoredValueResponseV1 = topUpOrderResult.getSuccess();
        String error = topUpStoredValueResponseV1.getError();
        if (!StringUtils.isEmpty(error)) {
            orderProgressStore.incompletePayment(orderToken);
            return notifyError(PurchaseErrorUtils.createPurchaseError(error));
        }

        return handleResponse(
                orderToken,
                pendingAutoload,
                topUpStoredValueResponseV1.getOutcome(),
                topUpStoredValueResponseV1.getPurchaseId(),
                getMerchantReference(topUpStoredValueResponseV1),
                topUpStoredValueResponseV1.getBalance(),
                topUpStoredValueResponseV1.getCurrencyCode());
    }

    /**
     * Builds the caller's TopUpResponse and then marks the order successful. The response is
     * returned only if the marking succeeds.
     */
    @Nonnull
    private JobResult<TopUpResponse> handleResponse(
            @Nonnull final String orderToken,
            @Nullable final PendingAutoload pendingAutoload,
            @Nonnull final String outcome,
            @Nullable final String purchaseId,
            @Nullable final String merchantReference,
            @Nullable final Integer balance,
            @Nullable final String currencyCode
    ) {
        final Money newBalance;
        // The new balance is reported only when both the amount and the currency are present;
        // otherwise it is null. For example, balance 1500 with "EUR" gives Money(1500, "EUR"),
        // while a missing currency gives null.
        if (balance != null && currencyCode != null) {
            newBalance = new Money(balance, currencyCode);
        } else {
            newBalance = null;
        }
        final TopUpResponse topUpResponse = new TopUpResponse(
                outcome,
                purchaseId,
                merchantReference,
                newBalance);

        final JobResult<Void> markingJobResult =
                markTopUpAsSuccessfulUseCase.markTopUpAsSuccessful(orderToken, pendingAutoload);
        // At this point the top-up has already been accepted. A marking failure still returns an
        // error, but first the pending autoload is saved in the cache under the order token so it
        // can be picked up later.
        if (markingJobResult.hasFailed()) {
            if (pendingAutoload != null) {
                pendingAutoloadCache.addPendingAutoload(orderToken, pendingAutoload);
            }
            return notifyError(markingJobResult.getFailure());
        }

        return new JobResult<>(topUpResponse, null);
    }

    /**
     * Only the first payment reference supplies the merchant reference; an empty list gives null.
     */
    @Nullable
    private String getMerchantReference(
            @Nonnull TopUpStoredValueResponseV1 topUpStoredValueResponseV1) {
        List<PaymentReference> paymentReferences = topUpStoredValueResponseV1.getPaymentReferences();
        if (paymentReferences.isEmpty()) {
            return null;
        }
        return paymentReferences.get(0).getMerchantReference();
    }

    @Nonnull
    private TopUpStoredValueRequestV1 createTopUpRequest(
            @Nonnull final Payment payment,
            @Nonnull final TopUpVariables topUpVariables,
            @Nonnull final TopUpInfoInternal topUpInfoInternal,
            @Nonnull final String outcome,
            @Nonnull final String requestReference
    ) {
        // The request amount takes the payment's int amount and the currency of the account's
        // current balance, not a currency from the caller.
        final Money amount = new Money(payment.getAmount(), topUpInfoInternal.getCurrentBalance().getCurrencyCode());
        return new TopUpStoredValueRequestV1(
                amount,
                Collections.singletonList(payment),
                // the top-up reason, sent as the outcome
                outcome,
                requestReference,
                topUpInfoInternal.getLedgerPosition(),
                topUpVariables.getAccountId(),
                new UserIdentity(topUpVariables.getAppId(), topUpVariables.getAccountId()));
    }

    /**
     * Errors whose domain is "purchase", "stored_value" or "stored_value.autoloads" pass through
     * unchanged. Any other error is wrapped as a PurchaseError with code 900 and "Unexpected
     * error.", with the original kept as the cause.
     */
    @Nonnull
    private JobResult<TopUpResponse> notifyError(@Nonnull final Error error) {
        if (error.getDomain().equals("purchase")
                || error.getDomain().equals("stored_value")
                || error.getDomain().equals("stored_value.autoloads")) {
            return new JobResult<>(null, error);
        } else {
            final Error unexpectedError =
                    new PurchaseError(
                            900, "Unexpected error.", error);
            return new JobResult<>(null, unexpectedError);
        }
    }
}
