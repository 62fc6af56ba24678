/*
 * Pays for an order that is already finalised, using either one payment source or a split across
 * two. Each public entry point looks up the order and starts a payment timer. It then runs the
 * matching internal flow, stops the timer and publishes the timing, tagged with the payment mode
 * and with whether the order carries a travel token id. Each internal flow converts secure payment
 * data to card data, prepares the payment, generates a request reference, builds a
 * PurchaseRequestV1 and hands it to executePayment. executePayment records progress in the order
 * progress store, calls the purchase job, saves tickets and marks the purchase successful. Every
 * failure path ends in notifyError, which fixes the error and networking duration on the returned
 * JobResult.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentVariables;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseRequestV1;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseResponseV1;
import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.common.PaymentTimePublisher;
import com.belsavik.talrovo.sdk.jobs.common.RequestReferenceGenerator;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.purchase.PurchaseErrorUtils;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetFinalisedOrderByIdJob;
import com.belsavik.talrovo.sdk.jobs.storedvalue.TopUpUtils;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsJob;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;
import com.belsavik.talrovo.sdk.models.purchase.SplitPaymentOptions;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Encapsulates the logic for completing a purchase.
 */
public class CompletePurchaseUseCase {

    /**
     * Sends the built purchase request and returns the response with its networking duration; it
     * is called once per attempt, inside executePayment.
     */
    @Nonnull
    private final MakePurchaseJob makePurchaseJob;
    /**
     * Tracks payment progress by finalised order id. initiatePayment runs before the network
     * purchase, and incompletePayment runs after a failed or error-carrying purchase response.
     */
    @Nonnull
    private final OrderProgressStore orderProgressStore;
    /**
     * Used only by the public entry points, to find out whether the order has a travel token id.
     * The internal flows work from the finalised order returned by the prepare job instead.
     */
    @Nonnull
    private final GetFinalisedOrderByIdJob getFinalisedOrderByIdJob;
    /**
     * Runs after a successful purchase response. Only the networking duration of its result is
     * read, so a failure here does not turn the returned result into a failure.
     */
    @Nonnull
    private final MarkPurchaseAsSuccessfulUseCase markPurchaseAsSuccessfulUseCase;
    /**
     * Produces the request reference from the order id, the payment data and the options. There is
     * one overload for a single source and one for two.
     */
    @Nonnull
    private final RequestReferenceGenerator requestReferenceGenerator;
    /**
     * Produces the PaymentVariables (finalised order, login status, app id) that the request
     * builder needs. Its failure stops the flow before any reference or network purchase.
     */
    @Nonnull
    private final PrepareForPaymentJob prepareForPaymentJob;
    /**
     * Converts secure payment data into card data, with separate methods for the first and second
     * card. It also converts card data into the payment model attached to the request; both can
     * throw PaymentDataException.
     */
    @Nonnull
    private final PaymentDataFactory paymentDataFactory;
    /**
     * Turns a caught PaymentDataException into an Error so that it can go through notifyError.
     */
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    /**
     * Its start and stop calls bracket the internal flow, so the published time covers conversion,
     * preparation, the purchase call and the post-purchase steps.
     */
    @Nonnull
    private final PaymentTimePublisher paymentTimePublisher;
    /**
     * Stores the e-tickets returned by a successful purchase, for orders without a travel token
     * id.
     */
    @Nonnull
    private final SaveTicketsJob saveTicketsJob;
    /**
     * Records ticket-save failures, which are logged instead of being returned to the caller.
     */
    @Nonnull
    private final ErrorLogger errorLogger;

    /**
     * Stores each collaborator as given; no work is done until completePurchase is called.
     */
    public CompletePurchaseUseCase(
            @Nonnull final MakePurchaseJob makePurchaseJob,
            @Nonnull final OrderProgressStore orderProgressStore,
            @Nonnull final GetFinalisedOrderByIdJob getFinalisedOrderByIdJob,
            @Nonnull final MarkPurchaseAsSuccessfulUseCase markPurchaseAsSuccessfulUseCase,
            @Nonnull final RequestReferenceGenerator requestReferenceGenerator,
            @Nonnull final PrepareForPaymentJob prepareForPaymentJob,
            @Nonnull final PaymentDataFactory paymentDataFactory,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull final PaymentTimePublisher paymentTimePublisher,
            @Nonnull final SaveTicketsJob saveTicketsJob,
            @Nonnull final ErrorLogger errorLogger) {
        this.makePurchaseJob = makePurchaseJob;
        this.orderProgressStore = orderProgressStore;
        this.getFinalisedOrderByIdJob = getFinalisedOrderByIdJob;
        this.markPurchaseAsSuccessfulUseCase = markPurchaseAsSuccessfulUseCase;
        this.requestReferenceGenerator = requestReferenceGenerator;
        this.prepareForPaymentJob = prepareForPaymentJob;
        this.paymentDataFactory = paymentDataFactory;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.paymentTimePublisher = paymentTimePublisher;
        this.saveTicketsJob = saveTicketsJob;
        this.errorLogger = errorLogger;
    }

    /**
     * Complete a purchase.
     *
     * @param orderId - The order that we are to complete
     * @param paymentData - The payment data to pay this order with.
     * @return A job result.
     */
    @Nonnull
    public JobResult<Void> completePurchase(
            @Nonnull final String orderId,
            @Nonnull final PaymentData paymentData,
            @Nullable PurchaseOptions options) {

        // A null options argument is replaced with defaults, so the internal steps can read the
        // effective purchase date without null checks.
        if (options == null) {
            options = new PurchaseOptions();
        }

        // The order is fetched before the timer starts. A lookup failure therefore returns without
        // publishing any payment time.
        final JobResult<FinalisedOrderInternal> getOrderResult = getFinalisedOrderByIdJob
                .getFinalisedOrderById(orderId);

        if (getOrderResult.hasFailed()) {
            // This early failure reports a networking duration of 0, not the lookup's own
            // duration.
            return notifyError(
                    getOrderResult.getFailure(),
                    0L
            );
        }

        final FinalisedOrderInternal finalisedOrder = getOrderResult.getSuccess();

        paymentTimePublisher.startPaymentTime();

        // Whatever the internal flow returns, success or failure, is both published with the
        // timing and returned unchanged.
        final JobResult<Void> jobResult = completePurchaseInternal(orderId, paymentData, options);

        // The travel token id decides the published tag: a non-null id gives "passesPurchase", and
        // null gives "purchaseV1.1".
        final boolean isABTOrder = isABTOrder(finalisedOrder.getAbtTravelTokenId());

        paymentTimePublisher.stopAndPublishPaymentTime(
                jobResult,
                PurchaseUtils.getPaymentMode(paymentData),
                orderId,
                isABTOrder ? "passesPurchase" : "purchaseV1.1"
        );

        return jobResult;
    }

    /**
     * Complete a purchase with split payment.
     *
     * @param orderId the order that we are to complete.
     * @param paymentData1 the first piece of payment data to be paid.
     * @param amount1 the amount of payment data 1 to be paid.
     * @param paymentData2 the second piece of payment data to be paid.
     * @param amount2 the amount of payment data 2 to be paid.
     * @param options the purchase options. Passing NULL will trigger the default options.
     * @return A job result.
     */
    @Nonnull
    public JobResult<Void> completePurchase(
            @Nonnull final String orderId,
            @Nonnull final PaymentData paymentData1,
            final long amount1,
            @Nonnull final PaymentData paymentData2,
            final long amount2,
            @Nullable PurchaseOptions options) {

        // As in the single-source overload, null options become the defaults before any step reads
        // them.
        if (options == null) {
            options = new PurchaseOptions();
        }

        final JobResult<FinalisedOrderInternal> getOrderResult = getFinalisedOrderByIdJob
                .getFinalisedOrderById(orderId);

        // A failed order lookup returns with duration 0 before the timer starts, exactly as in the
        // single-source overload.
        if (getOrderResult.hasFailed()) {
            return notifyError(
                    getOrderResult.getFailure(),
                    0L
            );
        }

        final FinalisedOrderInternal finalisedOrder = getOrderResult.getSuccess();

        paymentTimePublisher.startPaymentTime();

        final JobResult<Void> jobResult = completePurchaseInternal(orderId, paymentData1, amount1, paymentData2,
                amount2, options);

        // The mode label joins the two sources' modes with a comma. For example, modes A and B
        // give "A,B", with the first source always listed first.
        final String paymentModeIncludingSplitPayment = PurchaseUtils.getPaymentMode(paymentData1)
                + "," + PurchaseUtils.getPaymentMode(paymentData2);

        final boolean isABTOrder = isABTOrder(finalisedOrder.getAbtTravelTokenId());

        paymentTimePublisher.stopAndPublishPaymentTime(
                jobResult,
                paymentModeIncludingSplitPayment,
                orderId,
                isABTOrder ? "passesPurchase" : "purchaseV1.1"
        );

        return jobResult;
    }

    @Nonnull
    private JobResult<Void> completePurchaseInternal(
            @Nonnull final String orderId,
            @Nonnull PaymentData paymentData,
            @Nonnull final PurchaseOptions options) {

        // Secure payment data must become card data before preparation, because both the prepare
        // job and the request builder take card data.
        final boolean isSecurePaymentData = TopUpUtils.isPaymentDataSecure(paymentData);
        // Every failure inside this method reports a duration of 0. Only executePayment reports
        // durations measured from the network calls.
        final Long networkingDurationMillis = 0L;

        if (isSecurePaymentData) {

            try {
                // The single-source case always uses the first-card conversion, which is also
                // keyed by the order id.
                paymentData = paymentDataFactory.convertSecurePaymentDataToPaymentDataForCard1(
                        paymentData,
                        orderId
                );
            } catch (final PaymentDataException exception) {
                // A conversion failure stops the flow before preparation, so nothing is recorded
                // in the order progress store.
                final Error error = exceptionToErrorConverter.convertExceptionToError(exception);
                return notifyError(
                        error,
                        networkingDurationMillis
                );
            }

        }

        // Preparation uses the effective purchase date from the options. The finalised order it
        // returns is the one used from here on.
        final JobResult<PaymentVariables> prepareForPaymentResult =
                prepareForPaymentJob.prepareForCardPayment(
                        orderId,
                        paymentData,
                        options.getEffectivePurchaseDate()
                );

        if (prepareForPaymentResult.hasFailed()) {
            return notifyError(
                    prepareForPaymentResult.getFailure(),
                    networkingDurationMillis
            );
        }

        final PaymentVariables paymentVariables = prepareForPaymentResult.getSuccess();

        final FinalisedOrderInternal finalisedOrder =
                paymentVariables.getFinalisedOrderInternal();

        // The reference is generated only after preparation succeeds, and it is the reference sent
        // in the request.
        final Result<String> generateRequestReferenceResult =
                requestReferenceGenerator.generateRequestReference(
                        orderId,
                        paymentData,
                        options
                );

        if (generateRequestReferenceResult.hasFailed()) {
            return notifyError(
                    generateRequestReferenceResult.getFailure(),
                    networkingDurationMillis
            );
        }

        final PurchaseRequestV1 purchaseRequestV1;

        try {
            // The single payment is for the order's full payment due. The catch also covers a
            // PaymentDataException thrown while the card data is converted to the payment model.
            purchaseRequestV1 = generateRequestV1Builder(
                    paymentVariables,
                    generateRequestReferenceResult.getSuccess(),
                    paymentData.getEmailAddress(),
                    options
            )
                    .addPayment(
                            finalisedOrder.getPaymentDue(),
                            paymentDataFactory.convertCardPaymentDataToPaymentModel(paymentData)
                    )
                    .build();
        } catch (final PaymentDataException exception) {
            final Error error = exceptionToErrorConverter.convertExceptionToError(exception);
            return notifyError(
                    error,
                    networkingDurationMillis
            );
        }

        // Only a fully built request reaches executePayment, which is the first step that touches
        // the order progress store.
        return executePayment(
                finalisedOrder,
                purchaseRequestV1
        );
    }

    @Nonnull
    private JobResult<Void> completePurchaseInternal(
            @Nonnull final String orderId,
            @Nonnull PaymentData paymentData1,
            final long amount1,
            @Nonnull PaymentData paymentData2,
            final long amount2,
            @Nonnull final PurchaseOptions options) {

        // Each source is checked and converted on its own, so one secure source and one plain
        // source can be mixed.
        final boolean isPaymentData1 = TopUpUtils.isPaymentDataSecure(paymentData1);
        final boolean isPaymentData2 = TopUpUtils.isPaymentDataSecure(paymentData2);
        final Long networkingDurationMillis = 0L;

        if (isPaymentData1) {

            try {
                paymentData1 = paymentDataFactory.convertSecurePaymentDataToPaymentDataForCard1(
                        paymentData1, orderId);
            } catch (final PaymentDataException exception) {
                final Error error = exceptionToErrorConverter.convertExceptionToError(exception);
                return notifyError(
                        error,
                        networkingDurationMillis
                );
            }

        }

        if (isPaymentData2) {

            try {
                // The second source uses the card-2 conversion, which keeps the two converted
                // cards distinct for the same order id.
                paymentData2 = paymentDataFactory.convertSecurePaymentDataToPaymentDataForCard2(
                        paymentData2, orderId);
            } catch (final PaymentDataException exception) {
                final Error error = exceptionToErrorConverter.convertExceptionToError(exception);
                return notifyError(
                        error,
                        networkingDurationMillis
                );
            }

        }

        // The first source's email wins unless it is null, in which case the second source's email
        // is used. The result may still be null; it is used both for preparation and as the guest
        // receipt address.
        final String effectiveEmailAddress = paymentData1.getEmailAddress() == null ?
                paymentData2.getEmailAddress() : paymentData1.getEmailAddress();

        // Split preparation receives both sources, the chosen email and the full options, instead
        // of just the effective date.
        final JobResult<PaymentVariables> prepareForPaymentResult =
                prepareForPaymentJob.prepareForSplitCardPayment(
                        orderId,
                        paymentData1,
                        paymentData2,
                        effectiveEmailAddress,
                        options
                );

        if (prepareForPaymentResult.hasFailed()) {
            return notifyError(
                    prepareForPaymentResult.getFailure(),
                    networkingDurationMillis
            );
        }

        final PaymentVariables paymentVariables = prepareForPaymentResult.getSuccess();

        final FinalisedOrderInternal finalisedOrder =
                paymentVariables.getFinalisedOrderInternal();

        // The order total is the amount the two parts must add up to exactly.
        final Price orderTotal = finalisedOrder.getPaymentDue();
        final SplitPaymentOptions splitPaymentOptions =
                finalisedOrder.getPaymentOptions().getSplitPaymentOptions();

        // An order without split payment options cannot be split. The flow fails here, before any
        // amount is checked or any reference is generated.
        if (splitPaymentOptions == null) {
            return notifyError(
                    new PurchaseError(
                            PurchaseError.CODE_SPLIT_PAYMENT_NOT_SUPPORTED,
                            "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error."
                    ),
                    networkingDurationMillis
            );
        }

        final long minSplitPaymentAmount = splitPaymentOptions.getMinimumSplitPaymentAmount();

        // The amounts are validated before the reference is generated, so an invalid split never
        // reaches the reference generator or the network.
        final Error error = verifySplitPaymentAmounts(
                amount1,
                amount2,
                minSplitPaymentAmount,
                orderTotal.getAmount().intValue()
        );

        if (error != null) {
            return notifyError(
                    error,
                    networkingDurationMillis
            );
        }

        // The split reference is built from both converted sources together with the order id and
        // options.
        final Result<String> generateRequestReferenceResult =
                requestReferenceGenerator.generateRequestReference(
                        orderId,
                        paymentData1,
                        paymentData2,
                        options
                );

        if (generateRequestReferenceResult.hasFailed()) {
            return notifyError(
                    generateRequestReferenceResult.getFailure(),
                    networkingDurationMillis
            );
        }

        final String requestReference = generateRequestReferenceResult.getSuccess();

        // verifySplitPaymentAmounts has already rejected amounts above Integer.MAX_VALUE, so this
        // cast cannot wrap such large values. Both parts take the order total's currency code.
        final Price paymentOne = new Price(orderTotal.getCurrencyCode(), (int) amount1);
        final Price paymentTwo = new Price(orderTotal.getCurrencyCode(), (int) amount2);

        final PurchaseRequestV1 purchaseRequestV1;

        try {
            // The parts are added in source order, first then second. The request amount set by
            // the builder is still the full payment due.
            purchaseRequestV1 = generateRequestV1Builder(
                    paymentVariables,
                    requestReference,
                    effectiveEmailAddress,
                    options
            )
                    .addPayment(paymentOne, paymentDataFactory.convertCardPaymentDataToPaymentModel(paymentData1))
                    .addPayment(paymentTwo, paymentDataFactory.convertCardPaymentDataToPaymentModel(paymentData2))
                    .build();
        } catch (final PaymentDataException exception) {
            final Error paymentError = exceptionToErrorConverter.convertExceptionToError(exception);
            return notifyError(
                    paymentError,
                    networkingDurationMillis
            );
        }

        return executePayment(
                finalisedOrder,
                purchaseRequestV1
        );
    }

    /**
     * Sets the fields common to both flows, then fills either the travel-token branch or the
     * products branch. The caller adds the payments and builds the request.
     */
    @Nonnull
    private PurchaseRequestV1Builder generateRequestV1Builder(
            @Nonnull final PaymentVariables paymentVariables,
            @Nonnull final String requestReference,
            @Nullable final String emailAddressOnPaymentData,
            @Nonnull final PurchaseOptions options) {

        final FinalisedOrderInternal finalisedOrder =
                paymentVariables.getFinalisedOrderInternal();

        final LoginStatus loginStatus = paymentVariables.getLoginStatus();
        final String appId = paymentVariables.getAppId();

        // The account id is read null-safely from the login status, so a guest is identified by
        // the app id alone. The amount is always the full payment due, even for a split.
        final PurchaseRequestV1Builder purchaseRequestV1Builder = new PurchaseRequestV1Builder()
                .setRequestReference(requestReference)
                .setUserIdentity(
                        appId,
                        PurchaseUtils.getAccountIdNullSafe(loginStatus)
                )
                .setAmount(finalisedOrder.getPaymentDue());

        // An order with a travel token id sends only the token and its line items; no stations,
        // receipt email or purchase date are set.
        if (isABTOrder(finalisedOrder.getAbtTravelTokenId())) {

            purchaseRequestV1Builder.setOrder(
                    finalisedOrder.getAbtTravelTokenId(),
                    finalisedOrder.getLineItems()
            );

        } else {

            // Station ids stay null unless both the origin and destination stations are present. A
            // journey with only one end set therefore sends neither id.
            Integer originStationId = null;
            Integer destinationStationId = null;

            if (finalisedOrder.getOriginStation() != null && finalisedOrder.getDestinationStation() != null) {
                originStationId = finalisedOrder.getOriginStation().getStationId();
                destinationStationId = finalisedOrder.getDestinationStation().getStationId();
            }

            final String receiptEmailAddress;

            // A logged-in account's email takes priority over the email on the payment data. A
            // guest's receipt goes to the payment data email, which may be null.
            if (loginStatus.getUserAccount() != null) {
                receiptEmailAddress = loginStatus.getUserAccount().getEmailAddress();
            } else {
                receiptEmailAddress = emailAddressOnPaymentData;
            }

            // The products carry the effective purchase date converted to UTC, plus the multi-leg
            // journey id and the transfer agency ids from the finalised order.
            purchaseRequestV1Builder.setProducts(
                    originStationId,
                    destinationStationId,
                    finalisedOrder.getLineItems(),
                    receiptEmailAddress,
                    PurchaseUtils.getEffectivePurchaseDateUTC(options),
                    finalisedOrder.getMultiLegJourneyId(),
                    finalisedOrder.getPreviousTransferAgencyId(),
                    finalisedOrder.getNextTransferAgencyId()
            );

        }

        return purchaseRequestV1Builder;
    }

    /**
     * Records the start of payment, sends the purchase, and then handles the response, tickets and
     * success marking. The store is marked incomplete on both kinds of purchase failure.
     */
    @Nonnull
    private JobResult<Void> executePayment(
            @Nonnull final FinalisedOrderInternal finalisedOrder,
            @Nonnull final PurchaseRequestV1 purchaseRequestV1) {

        final String finalisedOrderId = finalisedOrder.getFinalisedOrderId();
        // The sub-brand comes from the first line item's product, so the order needs at least one
        // line item.
        final String subBrandId = finalisedOrder.getLineItems().get(0).getProduct().getSubBrandId();

        // The payment is recorded as initiated before the network call. If the store fails, its
        // result is returned as it is, without going through notifyError.
        final JobResult<Void> initiatePaymentResult = orderProgressStore.initiatePayment(finalisedOrderId);

        if (initiatePaymentResult.hasFailed()) {
            return initiatePaymentResult;
        }

        final UserIdentity userIdentity = purchaseRequestV1.getUserIdentity();

        // The purchase call uses the account id for a logged-in user and the app id otherwise.
        final String userId = userIdentity.getAccountId() == null ? userIdentity.getAppId() : userIdentity.getAccountId();

        final JobResult<PurchaseResponseV1> purchaseResult = makePurchaseJob
                .purchaseWithCardV1(
                        subBrandId,
                        userId,
                        purchaseRequestV1
                );

        // The duration is read before the failure check, so both error paths below report the
        // purchase call's measured time.
        final Long purchaseNetworkingDurationMillis = purchaseResult.getNetworkingDurationMillis();

        if (purchaseResult.hasFailed()) {

            // A failed call leaves the order marked incomplete before the error is returned.
            orderProgressStore.incompletePayment(finalisedOrderId);

            return notifyError(
                    purchaseResult.getFailure(),
                    purchaseNetworkingDurationMillis
            );
        }

        final PurchaseResponseV1 purchaseResponse = purchaseResult.getSuccess();
        final String purchaseError = purchaseResponse.getError();

        // A response can succeed at transport level but still carry an error string. A non-empty
        // string marks the order incomplete and becomes a PurchaseError through
        // PurchaseErrorUtils.
        if (StringUtils.isNotEmpty(purchaseError)) {

            orderProgressStore.incompletePayment(finalisedOrderId);

            return notifyError(
                    PurchaseErrorUtils.createPurchaseError(purchaseError),
                    purchaseNetworkingDurationMillis
            );
        }

        final boolean isABTOrder = isABTOrder(finalisedOrder.getAbtTravelTokenId());

        // Tickets are saved only for orders without a travel token id, and only when the response
        // includes a ticket list. A failed save is logged, and the purchase still counts as a
        // success.
        if (!isABTOrder) {

            final List<RawTicket> etickets = purchaseResponse.getEtickets();

            if (etickets != null) {

                final JobResult<Void> saveTicketResult = saveTicketsJob.execute(etickets);

                if (saveTicketResult.hasFailed()) {

                    final Error error = saveTicketResult.getFailure();

                    errorLogger.logSDKError(error);
                }
            }
        }

        // The success marking is passed false, and only its networking duration is kept. Its own
        // success or failure does not affect the returned result.
        final Long markPurchaseAsSuccessfulNetworkingDurationMillis = markPurchaseAsSuccessfulUseCase
                .markPurchaseAsSuccessful(
                        finalisedOrderId,
                        false
                )
                .getNetworkingDurationMillis();

        // For example, a purchase taking 300 ms and a success marking taking 120 ms give 420 ms in
        // total. If either duration is null, the total is null.
        final Long totalNetworkingDurationMillis = getNetworkingDurationMillis(
                purchaseNetworkingDurationMillis,
                markPurchaseAsSuccessfulNetworkingDurationMillis);

        // Success carries no value and no error, only the combined duration.
        return new JobResult<>(
                null,
                null,
                totalNetworkingDurationMillis
        );
    }

    /**
     * The checks run in a fixed order, and the first that fails decides the error. With total 1000
     * and minimum 200: 900 and 100 give the minimum error, 600 and 300 give the sum error, and 600
     * and 400 return null.
     */
    @Nullable
    private Error verifySplitPaymentAmounts(
            final long amount1,
            final long amount2,
            final long minSplit,
            final long orderTotal) {

        // This runs first, so an amount that would overflow the int cast is rejected before the
        // other checks.
        if (amount1 > Integer.MAX_VALUE || amount2 > Integer.MAX_VALUE) {
            return new PurchaseError(
                    PurchaseError.CODE_AMOUNT_ABOVE_INTEGER_MAX,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error."
            );
        }

        // Each part must be at least the minimum split amount; a part equal to the minimum passes.
        if (minSplit > amount1 || minSplit > amount2) {
            return new PurchaseError(
                    PurchaseError.CODE_SPLIT_PAYMENT_AMOUNT_LESS_THAN_MIN_SPLIT_PAYMENT_AMOUNT,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error."
            );
        }

        // The sum must match the total exactly. For example, 500 and 499 against a total of 1000
        // fail.
        if (orderTotal != (amount1 + amount2)) {
            return new PurchaseError(
                    PurchaseError.CODE_SUM_OF_SPLIT_PAYMENT_AMOUNTS_NOT_EQUAL_TO_THE_PAYMENT_DUE,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error."
            );
        }

        return null;
    }

    /**
     * Adds two optional durations; a missing value on either side makes the total unknown.
     */
    @Nullable
    private Long getNetworkingDurationMillis(@Nullable final Long millis1, @Nullable final Long millis2) {

        if (millis1 == null || millis2 == null) {
            return null;
        }

        return millis1 + millis2;
    }

    /**
     *  If the error's domain is "purchase", no wrapping in a PurchaseError needed.
     */
    @Nonnull
    private JobResult<Void> notifyError(
            @Nonnull final Error error,
            @Nullable final Long networkingDurationMillis) {

        // Besides the domain check, the returned result carries no value and passes the networking
        // duration through unchanged, including null.
        if (error.getDomain().equals("purchase")) {
            return new JobResult<Void>(
                    null,
                    error,
                    networkingDurationMillis
            );
        }

        final PurchaseError purchaseError = PurchaseError.unexpectedError(error);

        return new JobResult<Void>(
                null,
                purchaseError,
                networkingDurationMillis
        );
    }

    /**
     * An order counts as a travel-token order only by having a non-null token id, so even an empty
     * id takes that branch.
     */
    private boolean isABTOrder(@Nullable final String abtTravelTokenId) {
        return abtTravelTokenId != null;
    }
}
