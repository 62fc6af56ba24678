/*
 * Completes a stored-value top-up that may need 3-D Secure authentication. It first checks
 * purchase mode and entitlement, then turns secure payment data into card data and loads and
 * verifies the top-up info and variables. After validation it builds the payment, request
 * reference and V2 top-up request. Order progress is initiated before the top-up call, and the
 * response outcome decides whether the top-up is marked successful, whether a pending autoload is
 * cached, and whether the order is marked incomplete. Errors found before the top-up call go
 * through notifyError, which wraps errors from unrelated domains in a generic purchase error.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Auth3DSOptions;
import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentModel;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.PendingAutoload;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpStoredValueRequestV2;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpStoredValueResponseV2;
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
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentTransactionsTransformer;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PurchaseUtils;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUp3DSResponse;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpOptions;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.platform.storage.Result;
import com.belsavik.talrovo.sdk.state.PendingAutoloadCache;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Complete3DSTopUpUseCase {

    @Nonnull
    private final GetTopUpVariablesJob getTopUpVariablesJob;
    @Nonnull
    private final GetTopUpInfoInternalByIdJob getTopUpInfoInternalByIdJob;
    @Nonnull
    private final PerformTopUpJob performTopUpJob;
    @Nonnull
    private final RequestReferenceGenerator requestReferenceGenerator;
    @Nonnull
    private final OrderProgressStore orderProgressStore;
    @Nonnull
    private final PaymentDataFactory paymentDataFactory;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    @Nonnull
    private final PaymentTransactionsTransformer paymentTransactionsTransformer;
    @Nonnull
    private final ValidateTopUpJob validateTopUpJob;
    /**
     * Holds pending autoloads keyed by top-up id when success marking fails or a 3DS action is
     * still outstanding, so the autoload setup is kept for later.
     */
    @Nonnull
    private final PendingAutoloadCache pendingAutoloadCache;
    @Nonnull
    private final MarkTopUpAsSuccessfulUseCase markTopUpAsSuccessfulUseCase;
    @Nonnull
    private final PaymentTimePublisher paymentTimePublisher;
    /**
     * Handles the zero-amount autoload card update path, which bypasses payment timing and the
     * checks in completeTopUpInternal.
     */
    @Nonnull
    private final ZeroValueTransactions3DSUseCase zeroValueTransactions3DSUseCase;
    @Nonnull
    private final PurchaseModes purchaseModes;
    @Nonnull
    private final ApiEntitlements apiEntitlements;

    Complete3DSTopUpUseCase(@Nonnull final GetTopUpVariablesJob getTopUpVariablesJob,
                            @Nonnull final GetTopUpInfoInternalByIdJob getTopUpInfoInternalByIdJob,
                            @Nonnull final PerformTopUpJob performTopUpJob,
                            @Nonnull final RequestReferenceGenerator requestReferenceGenerator,
                            @Nonnull final OrderProgressStore orderProgressStore,
                            @Nonnull final PaymentDataFactory paymentDataFactory,
                            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
                            @Nonnull final PaymentTransactionsTransformer paymentTransactionsTransformer,
                            @Nonnull final ValidateTopUpJob validateTopUpJob,
                            @Nonnull final PendingAutoloadCache pendingAutoloadCache,
                            @Nonnull final MarkTopUpAsSuccessfulUseCase markTopUpAsSuccessfulUseCase,
                            @Nonnull final PaymentTimePublisher paymentTimePublisher,
                            @Nonnull final ZeroValueTransactions3DSUseCase zeroValueTransactions3DSUseCase,
                            @Nonnull final PurchaseModes purchaseModes,
                            @Nonnull final ApiEntitlements apiEntitlements) {
        this.getTopUpVariablesJob = getTopUpVariablesJob;
        this.getTopUpInfoInternalByIdJob = getTopUpInfoInternalByIdJob;
        this.performTopUpJob = performTopUpJob;
        this.requestReferenceGenerator = requestReferenceGenerator;
        this.orderProgressStore = orderProgressStore;
        this.paymentDataFactory = paymentDataFactory;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.paymentTransactionsTransformer = paymentTransactionsTransformer;
        this.validateTopUpJob = validateTopUpJob;
        this.pendingAutoloadCache = pendingAutoloadCache;
        this.markTopUpAsSuccessfulUseCase = markTopUpAsSuccessfulUseCase;
        this.paymentTimePublisher = paymentTimePublisher;
        this.zeroValueTransactions3DSUseCase = zeroValueTransactions3DSUseCase;
        this.purchaseModes = purchaseModes;
        this.apiEntitlements = apiEntitlements;
    }

    /**
     * Adapts PurchaseOptions to the TopUpOptions overload by copying only the supported 3DS
     * versions; every other TopUpOptions setting stays as a newly created object has it.
     */
    @Nonnull
    public JobResult<TopUp3DSResponse> completeTopUp(@Nonnull final PaymentData paymentData,
                                                     final long paymentAmount,
                                                     @Nonnull final String accountTopUpId,
                                                     @Nonnull final PurchaseOptions purchaseOptions) {
        final TopUpOptions topUpOptions = new TopUpOptions();
        topUpOptions.setSupported3DSVersions(purchaseOptions.getSupported3DSVersions());

        return completeTopUp(accountTopUpId, paymentData, paymentAmount, topUpOptions);
    }

    @Nonnull
    public JobResult<TopUp3DSResponse> completeTopUp(@Nonnull final String accountTopUpId,
                                                     @Nonnull final PaymentData paymentData,
                                                     final long paymentAmount,
                                                     @Nonnull final TopUpOptions topUpOptions) {

        // Both conditions must hold. Updating the card of an existing autoload with a zero amount
        // is handed off entirely and returns that use case's result unchanged.
        if (TopUpUtils.isAutoloadPaymentCardUpdate(topUpOptions.getAutoloadIdToUpdate())
                && TopUpUtils.isZeroValueTransaction(paymentAmount)) {
            return zeroValueTransactions3DSUseCase.updateAutoloadPaymentCard(accountTopUpId,
                    topUpOptions.getAutoloadIdToUpdate(), paymentData, topUpOptions.getSupported3DSVersions());
        }

        // Timing brackets the whole internal flow, early failures included. The result is
        // published with the payment mode, the top-up id and the label "topUp3DSV1".
        paymentTimePublisher.startPaymentTime();
        final JobResult<TopUp3DSResponse> result = completeTopUpInternal(accountTopUpId, paymentData,
                paymentAmount, topUpOptions);
        paymentTimePublisher.stopAndPublishPaymentTime(result, PurchaseUtils.getPaymentMode(paymentData),
                accountTopUpId, "topUp3DSV1");
        return result;
    }

    @Nonnull
    private JobResult<TopUp3DSResponse> completeTopUpInternal(@Nonnull final String accountTopUpId,
                                                              @Nonnull final PaymentData securePaymentData,
                                                              final long paymentAmount,
                                                              @Nonnull final TopUpOptions topUpOptions) {

        // The mode and entitlement checks run before any payment data conversion or job call, so a
        // failure here has no side effects.
        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            final PurchaseError error =
                    new PurchaseError(PurchaseError.CODE_SDK_PURCHASE_MODE_NOT_FOUND);
            return notifyError(error);
        }

        if (!apiEntitlements.hasStoredValueAccount()) {
            return notifyError(
                    new PurchaseError(PurchaseError.CODE_STORED_VALUE_ENTITLEMENT_REQUIRED)
            );
        }

        final PaymentData paymentData;
        // Secure payment data is converted into card data tied to this top-up id, and a conversion
        // failure becomes an error through the converter. Data that is not secure is used exactly
        // as given.
        if (TopUpUtils.isPaymentDataSecure(securePaymentData)) {
            try {
                paymentData = paymentDataFactory
                        .convertSecurePaymentDataToPaymentDataForCard1(securePaymentData, accountTopUpId);
            } catch (PaymentDataException ex) {
                return notifyError(exceptionToErrorConverter.convertExceptionToError(ex));
            }
        } else {
            paymentData = securePaymentData;
        }

        // The top-up info is fetched and checked against the resolved payment data and options.
        // Its current balance later supplies the currency, and its ledger position goes into the
        // request.
        final JobResult<TopUpInfoInternal> getTopUpInfoResult =
                getTopUpInfoInternalByIdJob.getTopUpInfoInternalByIdAndVerifyPaymentData(
                        accountTopUpId, paymentData, topUpOptions);
        if (getTopUpInfoResult.hasFailed()) {
            return notifyError(getTopUpInfoResult.getFailure());
        }
        final TopUpInfoInternal topUpInfo = getTopUpInfoResult.getSuccess();

        final JobResult<TopUpVariables> topUpVariablesResult = getTopUpVariablesJob.getTopUpVariables();
        if (topUpVariablesResult.hasFailed()) {
            return notifyError(topUpVariablesResult.getFailure());
        }
        final TopUpVariables topUpVariables = topUpVariablesResult.getSuccess();

        // validateTopUp signals success by returning null. Any non-null error stops the flow
        // before a payment is built.
        final Error validationError = validateTopUpJob.validateTopUp(
                topUpVariables, topUpInfo, topUpOptions, paymentAmount, paymentData);
        if (validationError != null) {
            return notifyError(validationError);
        }

        // paymentAmount must fit in an int because the plain cast keeps only the low 32 bits. For
        // example, 2500 stays 2500, and this int amount is what the payment and amountToCharge
        // carry.
        final int amount = (int) paymentAmount;
        // Whether the top-up is an autoload payment is passed into the payment model conversion,
        // so card data for autoloads and one-off top-ups can be built differently.
        final boolean isAutoloadPayment = TopUpUtils.isAutoloadPayment(topUpOptions);
        final Payment payment;
        try {
            final PaymentModel paymentModel = paymentDataFactory
                    .convertCardPaymentDataToPaymentModel(paymentData, isAutoloadPayment);
            final Auth3DSOptions auth3DSOptions = new Auth3DSOptions(topUpOptions.getSupported3DSVersions());
            payment = new Payment(amount, paymentModel, auth3DSOptions);
        } catch (PaymentDataException ex) {
            return notifyError(exceptionToErrorConverter.convertExceptionToError(ex));
        }

        // The reference is derived from the top-up id and the built payment. A failure here still
        // stops the flow before order progress is touched.
        final Result<String> requestReferenceResult =
                requestReferenceGenerator.generateRequestReference(accountTopUpId, payment);
        if (requestReferenceResult.hasFailed()) {
            return notifyError(requestReferenceResult.getFailure());
        }
        final String requestReference = requestReferenceResult.getSuccess();

        // The currency of the current balance is used both for the pending autoload and for the
        // amount charged, so they always share one currency.
        final String currencyCode = topUpInfo.getCurrentBalance().getCurrencyCode();
        // Can be null when the options describe no autoload to set up. Every later use is
        // null-checked before caching.
        final PendingAutoload pendingAutoload =
                TopUpUtils.createPendingAutoloadOrNull(
                        topUpVariables, topUpOptions, currencyCode, paymentAmount);

        // Uses payment.getAmount(), the int value set above, rather than the original long.
        final Price amountToCharge = new Price(currencyCode, payment.getAmount());
        // Combines the top-up part (ledger position, reason, account id, and whether this is an
        // initial autoload judged from the threshold) with the authorisation part (amount,
        // payment, reference, app id and account id).
        final TopUpStoredValueRequestV2 topUpStoredValueRequest =
                new TopUpStoredValueRequestV2Builder()
                        .setTopUpRequest(
                                topUpInfo.getLedgerPosition(),
                                TopUpUtils.getTopUpReason(topUpOptions),
                                topUpVariables.getAccountId(),
                                TopUpUtils.isInitialAutoload(topUpOptions.getAutoloadThreshold())
                        )
                        .setAuthRequest(
                                amountToCharge,
                                payment,
                                requestReference,
                                topUpVariables.getAppId(),
                                topUpVariables.getAccountId()
                        )
                        .build();

        return completeTopUp(topUpStoredValueRequest, accountTopUpId, topUpVariables, pendingAutoload);
    }

    /**
     * Runs the stateful part of the flow: it records payment initiation, performs the top-up and
     * hands the response to handle3DSResponse.
     */
    @Nonnull
    private JobResult<TopUp3DSResponse> completeTopUp(@Nonnull final TopUpStoredValueRequestV2 request,
                                                      @Nonnull final String accountTopUpId,
                                                      @Nonnull final TopUpVariables topUpVariables,
                                                      @Nullable final PendingAutoload pendingAutoload) {
        // initiatePayment must succeed before the top-up call. If it fails, nothing is sent and
        // the order is not marked incomplete.
        final JobResult<Void> initiatePayment = orderProgressStore.initiatePayment(accountTopUpId);
        if (initiatePayment.hasFailed()) {
            return notifyError(initiatePayment.getFailure());
        }

        final JobResult<TopUpStoredValueResponseV2> performTopUpJobResult =
                performTopUpJob.topUpStoredValueAccount(topUpVariables.getEmailAddress(), request);
        // When the top-up call itself fails, the order is marked incomplete and the failure is
        // returned as is, without going through notifyError, so its domain is not rewrapped.
        if (performTopUpJobResult.hasFailed()) {
            orderProgressStore.incompletePayment(accountTopUpId);
            return new JobResult<>(null, performTopUpJobResult.getFailure());
        }

        return handle3DSResponse(accountTopUpId, pendingAutoload, performTopUpJobResult.getSuccess());
    }

    @Nonnull
    private JobResult<TopUp3DSResponse> handle3DSResponse(@Nonnull final String accountTopUpId,
                                                          @Nullable final PendingAutoload pendingAutoload,
                                                          @Nonnull final TopUpStoredValueResponseV2 topUpStoredValueResponseV2) {
        // A non-empty error string takes precedence over any outcome value. The order is marked
        // incomplete and the string becomes a purchase error.
        final String error = topUpStoredValueResponseV2.getError();

        if (!StringUtils.isEmpty(error)) {
            orderProgressStore.incompletePayment(accountTopUpId);
            return new JobResult<>(null, PurchaseErrorUtils.createPurchaseError(error));
        } else if ("SUCCESS".equals(topUpStoredValueResponseV2.getOutcome())) {
            final JobResult<Void> result = markTopUpAsSuccessfulUseCase.markTopUpAsSuccessful(accountTopUpId, pendingAutoload);

            if (result.hasFailed()) {
                // Mark top up as successful failed

                if (pendingAutoload != null) {
                    // Marking failed after a successful charge, so the pending autoload is cached
                    // under the top-up id and the marking failure is returned instead of a
                    // response.
                    pendingAutoloadCache.addPendingAutoload(accountTopUpId, pendingAutoload);
                }
                return new JobResult<>(null, result.getFailure());
            }
        } else if ("ACTION_REQUIRED".equals(topUpStoredValueResponseV2.getOutcome())) {
            if (pendingAutoload != null) {
                pendingAutoloadCache.addPendingAutoload(accountTopUpId, pendingAutoload);
            }

            orderProgressStore.incompletePayment(accountTopUpId);
        } else {
            // Any other outcome also marks the order incomplete but still yields a successful
            // JobResult carrying that outcome, so callers must inspect the outcome string.
            orderProgressStore.incompletePayment(accountTopUpId);
        }

        // Built for the success, action-required and unrecognised outcomes alike. The merchant
        // reference and both challenge forms (3DS1 and browser) come from the same transactions
        // list.
        final TopUp3DSResponse response =
                new TopUp3DSResponse(topUpStoredValueResponseV2.getOutcome(),
                        topUpStoredValueResponseV2.getPurchaseId(),
                        PurchaseUtils.getMerchantReference(
                                topUpStoredValueResponseV2.getTransactions()),
                        paymentTransactionsTransformer.transformToThreeDS1Challenge(
                                topUpStoredValueResponseV2.getTransactions()),
                        paymentTransactionsTransformer.transformToThreeDSBrowserChallenge(
                                topUpStoredValueResponseV2.getTransactions()));

        return new JobResult<>(response, null);
    }

    /**
     * Errors in the purchase, stored_value and stored_value.autoloads domains pass through
     * unchanged. Any other domain is wrapped in PurchaseError code 900 "Unexpected error." with
     * the original attached, so callers only ever see those three domains from these paths.
     */
    @Nonnull
    private <T> JobResult<T> notifyError(@Nonnull final Error error) {
        if (error.getDomain().equals("purchase") ||
                error.getDomain().equals("stored_value") ||
                error.getDomain().equals("stored_value.autoloads")) {
            return new JobResult<>(null, error);
        } else {
            final PurchaseError reportedError = new PurchaseError(
                    900, "Unexpected error.", error);
            return new JobResult<>(null, reportedError);
        }
    }


}
