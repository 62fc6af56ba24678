package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.internal.models.purchase.ExternalOrderRequest;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.create.CreateOrderJob;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.FinaliseOrderUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.GetFinalisedOrderByIdUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GeneratePayzonePayloadUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetExternalOrderRequestUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetExternalPaymentRequestUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetOrderSummaryByIdUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetSavedCardsUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.Complete3DSPurchaseUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.CompleteExternalOrderRequestUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.CompleteExternalPaymentRequestUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.CompletePaymentWithStoredValueUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.CompletePurchaseUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.MarkPurchaseAsSuccessfulUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.AddProductToOrderUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.RemoveProductFromOrderUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.RemoveSavedCardUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.UpdateSavedCardUseCase;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.purchase.Card;
import com.belsavik.talrovo.sdk.models.purchase.ExternalPaymentRequest;
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PaymentResponse;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;
import com.belsavik.talrovo.sdk.models.purchase.StoredValuePaymentResponse;
import com.belsavik.talrovo.sdk.models.purchase.UpdateCardData;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.util.Collections;
import java.util.List;

/** This provides the ability to purchase, view and add / remove credit cards from a users account. */
@SuppressWarnings("unused")
public class PurchaseUseCases {

    /**
     * The locator is queried on every call rather than caching use cases in fields, so each call
     * gets whatever instance the locator hands out at that moment.
     */
    private final ServiceLocator serviceLocator;
    /**
     * Only the callback-style overloads use this executor; the UseCaseResult overloads run their
     * work on the calling thread and block until the job returns.
     */
    private final UseCaseExecutor useCaseExecutor;

    /**
     * Package-private, so instances come only from code in this package that already holds both
     * collaborators.
     */
    PurchaseUseCases(final ServiceLocator serviceLocator, final UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * Post /order/flatFare
     *
     * This call is seamless. What this means is that the only required state items is the area
     * cap. It will eagerly check the front end for the latest user data and take in
     * pay-as-you-go credit.
     */
    public UseCaseResult<OrderSummary> createFlatFareOrder() {
        // This overload passes no channel, fare code or client name; any defaults for those are
        // chosen inside the job.
        final JobResult<OrderSummary> jobResult =
                serviceLocator.get(CreateOrderJob.class).createFlatFareOrder();
        return new UseCaseResult<>(jobResult);
    }

    /**
     * Post /order/flatFare
     *
     * This call is seamless. What this means is that the only required state items is the area
     * cap. It will eagerly check the front end for the latest user data and take in
     * pay-as-you-go credit.
     *
     * @param channel This is the channel through which the customer purchased the ticket. In our
     *                hosted environment, this is populated by the ABT header (HTTP_EXTERNAL if there is no header).
     * @param fareCode This is the fare code that will be entered into the order ticket after
     *                 payment. If the selected product doesn't require a fare code, it should be
     *                 null.
     */
    public UseCaseResult<OrderSummary> createFlatFareOrder(String channel, String fareCode, String clientName) {
        // Despite the method name, this delegates to createOrder on the job, not
        // createFlatFareOrder, with the three strings passed through unchanged.
        final JobResult<OrderSummary> jobResult =
                serviceLocator.get(CreateOrderJob.class).createOrder(channel, fareCode, clientName);
        return new UseCaseResult<>(jobResult);
    }

    /**
     * <strong>NOTE: If PAYG is available this will create a capping order. Individual specified
     * stations will not be respected.</strong>
     *
     * Post /order/flatFare
     *
     * This call is seamless. What this means is that the only required state items is the area
     * cap. It will eagerly check the front end for the latest user data and take in
     * pay-as-you-go credit.
     *
     * @param products - The codes of the products to order
     * @param channel - Channel
     * @param fareCode - Fare code to apply to the order
     * @param clientName - Name of the client
     */
    public UseCaseResult<OrderSummary> createFlatFareOrder(List<String> products, String channel, String fareCode, String clientName) {
        // Products, channel, fare code and client name are forwarded in the same order the job
        // method declares them, so swapping two strings here would compile and silently misroute
        // values.
        final JobResult<OrderSummary> jobResult =
                serviceLocator.get(CreateOrderJob.class).createFlatFareOrder(products, channel, fareCode, clientName);
        return new UseCaseResult<>(jobResult);
    }

    /**
     * <strong>
     * NOTE: FOR SINGLE AREA TRANSPORT SYSTEMS ONLY.
     * </strong>
     *
     * Post /order/{channel}/{station1}/{station2}.
     *
     * If the capping service is enabled. The {@code origin} and the {@code destination} will be ignored and
     * a capping order will be created. This order is seamless and will eagerly check the front end vending for the latest user
     * data.
     * <p>
     * Will check the {@link Station} list for the location id and will fail if it is not first.
     * <p>
     * By default, will use the {@code MOBILE} channel and no fare code
     *
     * @param origin The origin station. If Area Cap system then this station will be ignored.
     * @param destination The destination station. If Area Cap system then this station will be
     * ignored.
     * @param callback the callback.
     * @deprecated use {@link #createOrder(Station, Station)} instead.
     */
    @Deprecated
    public void createOrder(
            Station origin,
            Station destination,
            final UseCaseCallback<OrderSummary> callback) {
        // The job is resolved on the calling thread before the lambda is built, so only the
        // network work runs on the executor.
        final CreateOrderJob createOrderJob = serviceLocator.get(CreateOrderJob.class);
        // The lambda captures origin and destination as given; nothing here checks them for null,
        // so any failure surfaces through the callback rather than as an exception from this
        // method.
        final UseCase<OrderSummary> useCase = () -> createOrderJob.createOrder(origin, destination);
        // Returns immediately; the outcome arrives only through the callback.
        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * <strong>
     * NOTE: FOR SINGLE AREA TRANSPORT SYSTEMS ONLY.
     * </strong>
     *
     * Post /order/{channel}/{station1}/{station2}.
     *
     * If the capping service is enabled. The {@code origin} and the {@code destination} will be ignored and
     * a capping order will be created. This order is seamless and will eagerly check the front end vending for the latest user
     * data.
     * <p>
     * Will check the {@link Station} list for the location id and will fail if it is not first.
     * <p>
     * By default, will use the {@code MOBILE} channel and no fare code
     *
     * @param origin The origin station. If Area Cap system then this station will be ignored.
     * @param destination The destination station. If Area Cap system then this station will be
     * ignored.
     */
    public UseCaseResult<OrderSummary> createOrder(
            Station origin,
            Station destination) {
        // Runs synchronously on the caller's thread, unlike the deprecated callback overload it
        // replaces.
        final JobResult<OrderSummary> jobResult =
                serviceLocator.get(CreateOrderJob.class).createOrder(origin, destination);
        return new UseCaseResult<>(jobResult);
    }

    /**
     * <strong>
     * NOTE: FOR SINGLE AREA TRANSPORT SYSTEMS ONLY.
     * </strong>
     *
     * Post /order/{channel}/{station1}/{station2}.
     *
     * If the capping service is enabled. The {@code origin} and the {@code destination} will be ignored and
     * a capping order will be created. This order is seamless and will eagerly check the front end vending for the latest user
     * data.
     * <p>
     * Will check the {@link Station} list for the location id and will fail if it is not first.
     *
     * @param origin The origin station. If Area Cap system then this station will be ignored.
     * @param destination The destination station. If Area Cap system then this station will be
     * ignored.
     * @param channel This is the channel through which the customer purchased the ticket. In our
     *                hosted environment, this is populated by the ABT header (HTTP_EXTERNAL if there is no header).
     * @param fareCode This is the fare code that will be entered into the order ticket after
     *                 payment. If the selected product doesn't require a fare code, it should be
     *                 null.
     * @param clientName A name/title that can be displayed to commuters in the UI.
     */
    public UseCaseResult<OrderSummary> createOrder(
            Station origin,
            Station destination,
            String channel,
            String fareCode,
            String clientName) {
        // All five arguments are forwarded unchanged; a null fare code is passed straight through
        // to the job.
        final JobResult<OrderSummary> jobResult =
                serviceLocator.get(CreateOrderJob.class).createOrder(origin, destination, channel, fareCode, clientName);
        return new UseCaseResult<>(jobResult);
    }

    /**
     * <strong>
     * NOTE: For Ghost ticketing only. Fixed Fare Transport systems can use {@link #createOrder(Station, Station)}
     * to purchase a ticket.
     * </strong>
     *
     * Post /product/prior?productCodes={x}&productCodes={y}&productCodes={z}.
     * <p/>
     * Create a order prior to the scanning. This will check both the brokers ticket list and purchase list
     * then if either methods pass it will provide the customer with the gate information.
     *
     * @deprecated use {@link #createOrder(List)} instead.
     */
    @Deprecated
    public void createOrder(
            final List<String> productCodes,
            final UseCaseCallback<OrderSummary> callback) {
        // Resolved eagerly so a missing registration fails here, on the caller's thread, rather
        // than inside the executor.
        final CreateOrderJob createOrderJob = serviceLocator.get(CreateOrderJob.class);
        // The channel is fixed to MOBILE and the fare code to null, matching createOrder(List) so
        // the deprecated and current paths build the same request.
        final UseCase<OrderSummary> priorOrderSignal = () ->
                createOrderJob.createOrder(productCodes, "MOBILE", null);

        // Result and failure are both delivered via the callback; this method returns nothing.
        useCaseExecutor.execute(priorOrderSignal, callback);
    }

    /**
     * <strong>
     * NOTE: For Ghost ticketing only. Fixed Fare Transport systems can use {@link #createOrder(Station, Station)}
     * to purchase a ticket.
     * </strong>
     *
     * Post /product/prior?productCodes={x}&productCodes={y}&productCodes={z}.
     * <p/>
     * Create a order prior to the scanning. This will check both the brokers ticket list and purchase list
     * then if either methods pass it will provide the customer with the gate information.
     */
    public UseCaseResult<OrderSummary> createOrder(final List<String> productCodes) {
        // Same fixed MOBILE channel and null third argument as the deprecated callback version.
        return createOrderInternal(productCodes, "MOBILE", null);
    }

    /**
     * Creates an order for the single {@code ABT} product on the {@code ABT_PURCHASED} channel,
     * passing the checkin ID along with the order.
     *
     * Post /product/prior?productCodes={x}&productCodes={y}&productCodes={z}.
     * <p/>
     * Create a order prior to the scanning. This will check both the brokers ticket list and purchase list
     * then if either methods pass it will provide the customer with the gate information.
     */
    public UseCaseResult<OrderSummary> createABTOrder(final String checkinId) {
        // The checkin ID travels in the third argument slot, the same slot createOrderInternal
        // names fareCode, so the job receives it as a fare code.
        return createOrderInternal(Collections.singletonList("ABT"), "ABT_PURCHASED", checkinId);
    }

    /**
     * Creates an order for the given products on the {@code ABT_PURCHASED} channel, passing the
     * checkin ID along with the order.
     *
     * Post /product/prior?productCodes={x}&productCodes={y}&productCodes={z}.
     * <p/>
     * Create a order prior to the scanning. This will check both the brokers ticket list and purchase list
     * then if either methods pass it will provide the customer with the gate information.
     */
    public UseCaseResult<OrderSummary> createABTOrder(List<String> productCodes, final String checkinId) {
        // Unlike the single-product overload, the caller chooses the product codes; the channel
        // and checkin-ID placement are the same.
        return createOrderInternal(productCodes, "ABT_PURCHASED", checkinId);
    }

    /**
     * Shared by the list-based and ABT variants; the third parameter is a fare code for MOBILE
     * orders and a checkin ID for ABT orders.
     */
    private UseCaseResult<OrderSummary> createOrderInternal(final List<String> productCodes, final String channel, final String fareCode) {
        final JobResult<OrderSummary> jobResult =
                serviceLocator.get(CreateOrderJob.class).createOrder(productCodes, channel, fareCode);
        return new UseCaseResult<>(jobResult);
    }

    /** PUT /order/add. */
    public void addProductToOrder(
            final OrderSummary orderSummary,
            final ProductSummary productSummary,
            final Integer productCount,
            final UseCaseCallback<OrderSummary> callback) {

        // Read before the lambda is built, so a null productSummary throws here on the caller's
        // thread instead of inside the executor.
        final int productId = productSummary.getProductId();
        // Likewise, a null orderSummary fails immediately, and the lambda captures only the ID,
        // not the summary object.
        final String orderId = orderSummary.getOrderId();

        final AddProductToOrderUseCase addProductToOrderJob =
                serviceLocator.get(AddProductToOrderUseCase.class);

        // productCount is a boxed Integer passed through unchanged, so null reaches the use case
        // as null.
        final UseCase<OrderSummary> addProductToOrder =
                () -> addProductToOrderJob.execute(productId, orderId, productCount);

        useCaseExecutor.execute(addProductToOrder, callback);
    }

    /** PUT /order/add. */
    public UseCaseResult<OrderSummary> addProductToOrder(
            final OrderSummary orderSummary,
            final ProductSummary productSummary,
            final Integer productCount) {
        // productId is unboxed from the summary getter into an int here, before the use case is
        // called.
        final int productId = productSummary.getProductId();
        final String orderId = orderSummary.getOrderId();
        // Both IDs come from the caller's summaries, so stale summaries send stale IDs to the
        // server.
        final JobResult<OrderSummary> jobResult =
                serviceLocator.get(AddProductToOrderUseCase.class).execute(productId, orderId, productCount);
        return new UseCaseResult<>(jobResult);
    }

    /** PUT /order/remove. */
    @Deprecated
    public void removeProductFromOrder(
            final OrderSummary orderSummary,
            final ProductSummary productSummary,
            final Integer productCount,
            final UseCaseCallback<OrderSummary> callback) {

        // Extracted before the lambda so bad summaries fail on the calling thread, mirroring
        // addProductToOrder.
        final int productId = productSummary.getProductId();
        final String orderId = orderSummary.getOrderId();

        final RemoveProductFromOrderUseCase removeProductFromOrderJob =
                serviceLocator.get(RemoveProductFromOrderUseCase.class);

        // productCount is boxed and may be null; it is passed through as given.
        final UseCase<OrderSummary> removeProductFromOrder =
                () -> removeProductFromOrderJob.execute(productId, orderId, productCount);

        useCaseExecutor.execute(removeProductFromOrder, callback);
    }

    /** PUT /order/remove. */
    public UseCaseResult<OrderSummary> removeProductFromOrder(
            final OrderSummary orderSummary,
            final ProductSummary productSummary,
            final Integer productCount) {
        // Same ID extraction as addProductToOrder; only the use case class differs.
        final int productId = productSummary.getProductId();
        final String orderId = orderSummary.getOrderId();
        final JobResult<OrderSummary> jobResult =
                serviceLocator.get(RemoveProductFromOrderUseCase.class).execute(productId, orderId, productCount);
        return new UseCaseResult<>(jobResult);
    }

    /**
     * GET /finalisedOrder/finaliseOrder.
     *
     * Send the final order back to the broker. We press forward with the order ID that we received
     * in the OrderSummary. This call will result in either a 200 or 400 based on if the payment
     * method or quantity of items was correct within the UI.
     *
     * Once a 200 ("okay") is returned you can press forward to the purchase flow. Once your call to
     * pay has been successful we will transition to the My Ride page and will update with a new
     * ticket.
     */
    @Deprecated
    public void finaliseOrder(
            final OrderSummary orderSummary,
            final UseCaseCallback<FinalisedOrder> callback) {

        // The whole OrderSummary, not just its ID, is handed to the finalise use case.
        final FinaliseOrderUseCase finaliseOrderJob = serviceLocator.get(FinaliseOrderUseCase.class);

        final UseCase<FinalisedOrder> finaliseOrder =
                () -> finaliseOrderJob.getFinalisedOrder(orderSummary);

        useCaseExecutor.execute(finaliseOrder, callback);
    }

    /**
     * GET /finalisedOrder/finaliseOrder.
     *
     * Send the final order back to the broker. We press forward with the order ID that we received
     * in the OrderSummary. This call will result in either a 200 or 400 based on if the payment
     * method or quantity of items was correct within the UI.
     *
     * Once a 200 ("okay") is returned you can press forward to the purchase flow. Once your call to
     * pay has been successful we will transition to the My Ride page and will update with a new
     * ticket.
     */
    public UseCaseResult<FinalisedOrder> finaliseOrder(final OrderSummary orderSummary) {
        // Synchronous; the result is wrapped but never inspected here.
        final FinaliseOrderUseCase finaliseOrderJob = serviceLocator.get(FinaliseOrderUseCase.class);

        return new UseCaseResult<>(finaliseOrderJob.getFinalisedOrder(orderSummary));
    }

    /**
     * GET /finalisedOrder/{finalisedOrderId}.
     *
     * Get a finalised order by ID.
     */
    @Deprecated
    public void getFinalisedOrderById(
            final String orderId,
            final UseCaseCallback<FinalisedOrder> callback) {

        // Resolved eagerly before scheduling, so a missing registration surfaces on the calling
        // thread.
        final GetFinalisedOrderByIdUseCase getFinalisedOrderByIdUseCase =
                serviceLocator.get(GetFinalisedOrderByIdUseCase.class);

        final UseCase<FinalisedOrder> getFinalisedOrderByIdJob =
                () -> getFinalisedOrderByIdUseCase.getFinalisedOrderById(orderId);

        useCaseExecutor.execute(getFinalisedOrderByIdJob, callback);
    }

    /**
     * GET /finalisedOrder/{finalisedOrderId}.
     *
     * Get a finalised order by ID.
     */
    public UseCaseResult<FinalisedOrder> getFinalisedOrderById(final String orderId) {
        // The order ID is forwarded as given; no null or empty check is made here.
        final GetFinalisedOrderByIdUseCase getFinalisedOrderByIdUseCase =
                serviceLocator.get(GetFinalisedOrderByIdUseCase.class);
        return new UseCaseResult<>(getFinalisedOrderByIdUseCase.getFinalisedOrderById(orderId));
    }

    /**
     * GET /order/{orderId}.
     *
     * Get a previously purchased order by order id
     */
    @Deprecated
    public void getOrderSummaryById(
            final String orderId,
            final UseCaseCallback<OrderSummary> callback) {
        // A factory builds a fresh use case bound to this order ID, so the ID is fixed at creation
        // and cannot change afterwards.
        final GetOrderSummaryByIdUseCase useCase =
                serviceLocator.get(GetOrderSummaryByIdUseCase.Factory.class)
                        .create(orderId);
        // The factory-built use case is itself passed to the executor, without a wrapping lambda.
        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * GET /order/{orderId}.
     *
     * Get a previously purchased order by order id
     */
    public UseCaseResult<OrderSummary> getOrderSummaryById(final String orderId) {
        // Each call creates a new use case instance through the factory and runs it immediately.
        final GetOrderSummaryByIdUseCase useCase =
                serviceLocator.get(GetOrderSummaryByIdUseCase.Factory.class)
                        .create(orderId);
        return new UseCaseResult<>(useCase.execute());
    }

    /**
     * PUT /finalisedOrder/paymentRequest.
     *
     * This call will result in a payment request object. This object will tell the device that it
     * needs to launch a 3rd party WebView to complete payment. This is non-seamless and will work
     * on any payment provider under the JustSDK.
     *
     * The WebView that the method will provide is that of the URL and the token needed for certain
     * providers.
     * @deprecated use {@link #getExternalPaymentRequest(FinalisedOrder, String)} instead.
     */
    @Deprecated
    public void getExternalPaymentRequest(
            final FinalisedOrder finalisedOrder,
            final UseCaseCallback<ExternalPaymentRequest> callback) {

        // Delegates with a null returnUrl, so this overload behaves exactly like passing no return
        // URL.
        getExternalPaymentRequest(finalisedOrder, null, callback);
    }

    /**
     * PUT /finalisedOrder/paymentRequest.
     *
     * This call will result in a payment request object. This object will tell the device that it
     * needs to launch a 3rd party WebView to complete payment. This is non-seamless and will work
     * on any payment provider under the JustSDK.
     *
     * The WebView that the method will provide is that of the URL and the token needed for certain
     * providers.
     */
    public UseCaseResult<ExternalPaymentRequest> getExternalPaymentRequest(final FinalisedOrder finalisedOrder) {

        // Passes a null return URL and reads the finalised order ID immediately, so a null
        // finalisedOrder throws here.
        final GetExternalPaymentRequestUseCase getExternalPaymentRequestUseCase =
                serviceLocator.get(GetExternalPaymentRequestUseCase.Factory.class).create(finalisedOrder.getFinalisedOrderId(), null);
        return new UseCaseResult<>(getExternalPaymentRequestUseCase.execute());
    }

    /**
     * PUT /finalisedOrder/paymentRequest.
     *
     * This call will result in a payment request object. This object will tell the device that it
     * needs to launch a 3rd party WebView to complete payment. This is non-seamless and will work
     * on any payment provider under the JustSDK.
     *
     * The WebView that the method will provide is that of the URL and the token needed for certain
     * providers.
     *
     * @param returnUrl The URL to redirect to after actions by the user in an external system for the order.  This option currently only applies to web payments.
     * @deprecated use {@link #getExternalPaymentRequest(FinalisedOrder, String)} instead.
     */
    @Deprecated
        public void getExternalPaymentRequest(
            final FinalisedOrder finalisedOrder,
            final String returnUrl,
            final UseCaseCallback<ExternalPaymentRequest> callback) {

        // The finalised order ID is read when the use case is created, on the calling thread, not
        // when the executor runs it.
        final GetExternalPaymentRequestUseCase getExternalPaymentRequestUseCase =
                serviceLocator.get(GetExternalPaymentRequestUseCase.Factory.class).create(finalisedOrder.getFinalisedOrderId(), returnUrl);

        useCaseExecutor.execute(getExternalPaymentRequestUseCase, callback);
    }

    /**
     * PUT /finalisedOrder/paymentRequest.
     *
     * This call will result in a payment request object. This object will tell the device that it
     * needs to launch a 3rd party WebView to complete payment. This is non-seamless and will work
     * on any payment provider under the JustSDK.
     *
     * The WebView that the method will provide is that of the URL and the token needed for certain
     * providers.
     *
     * @param returnUrl The URL to redirect to after actions by the user in an external system for
     *                  the order.  This option currently only applies to web payments.
     */
    public UseCaseResult<ExternalPaymentRequest> getExternalPaymentRequest(
            final FinalisedOrder finalisedOrder,
            final String returnUrl) {

        // Only the finalised order ID and return URL go to the factory; the rest of the
        // FinalisedOrder is not used.
        final GetExternalPaymentRequestUseCase getExternalPaymentRequestUseCase =
                serviceLocator.get(GetExternalPaymentRequestUseCase.Factory.class).create(finalisedOrder.getFinalisedOrderId(), returnUrl);

        return new UseCaseResult<>(getExternalPaymentRequestUseCase.execute());
    }

    /**
     * GET /order/{orderId}/request.
     *
     * This call will tell you what external, third party URL to visit .
     * @deprecated use {@link #getExternalOrderRequest(OrderSummary, String)} instead.
     */
    @Deprecated
    public void getExternalOrderRequest(
            final OrderSummary orderSummary,
            final UseCaseCallback<ExternalOrderRequest> callback) {

        // Forwards a null returnUrl to the three-argument deprecated overload.
        getExternalOrderRequest(orderSummary, null, callback);
    }

    /**
     * GET /order/{orderId}/request.
     *
     * This call will tell you what external, third party URL to visit .
     */
    public UseCaseResult<ExternalOrderRequest> getExternalOrderRequest(
            final OrderSummary orderSummary) {

        // Unlike the payment request, the whole OrderSummary is passed to the factory rather than
        // just its ID.
        final GetExternalOrderRequestUseCase getExternalOrderRequestUseCase =
                serviceLocator.get(GetExternalOrderRequestUseCase.Factory.class)
                        .create(orderSummary, null);
        return new UseCaseResult<>(getExternalOrderRequestUseCase.execute());
    }

    /**
     * GET /order/{orderId}/request.
     *
     * This call will tell you what external, third party URL to visit .
     *
     * @param returnUrl The URL to redirect to after actions by the user in an external system for the order.  This option currently only applies to web payments.
     * @deprecated use {@link #getExternalOrderRequest(OrderSummary, String)} instead.
     */
    @Deprecated
    public void getExternalOrderRequest(
            final OrderSummary orderSummary,
            final String returnUrl,
            final UseCaseCallback<ExternalOrderRequest> callback) {

        // Built on the caller's thread; only its execution is moved to the executor.
        final GetExternalOrderRequestUseCase getExternalOrderRequestUseCase =
                serviceLocator.get(GetExternalOrderRequestUseCase.Factory.class)
                        .create(orderSummary, returnUrl);
        useCaseExecutor.execute(getExternalOrderRequestUseCase, callback);
    }

    /**
     * GET /order/{orderId}/request.
     *
     * This call will tell you what external, third party URL to visit .
     *
     * @param returnUrl The URL to redirect to after actions by the user in an external system for the order.  This option currently only applies to web payments.
     */
    public UseCaseResult<ExternalOrderRequest> getExternalOrderRequest(
            final OrderSummary orderSummary,
            final String returnUrl) {

        // Same construction as the deprecated overload; the only difference is synchronous
        // execution.
        final GetExternalOrderRequestUseCase getExternalOrderRequestUseCase =
                serviceLocator.get(GetExternalOrderRequestUseCase.Factory.class)
                        .create(orderSummary, returnUrl);
        return new UseCaseResult<>(getExternalOrderRequestUseCase.execute());
    }

    /**
     * PUT /finalisedOrder/paymentRequest/complete.
     *
     * Once receiving the WebView parameters in the last method, the vending will need to launch the
     * WebView on the parameters provided and the token. Once the redirect is successful a token and
     * order ID will be given back. The order ID in the WebView is the same that was initially taken
     * out in the getExternalPaymentRequest method. Once a redirect string is used it should be
     * given to the SDK for processing and validation.
     * @deprecated use {@link #completeExternalPaymentRequest(ExternalPaymentRequest)} instead.
     */
    @Deprecated
    public void completeExternalPaymentRequest(
            final ExternalPaymentRequest externalPaymentRequest,
            final UseCaseCallback<Void> callback) {

        // The request object returned earlier by getExternalPaymentRequest is handed back
        // unchanged to complete the flow.
        final CompleteExternalPaymentRequestUseCase completeExternalPaymentRequestUseCase =
                serviceLocator.get(CompleteExternalPaymentRequestUseCase.Factory.class)
                        .create(externalPaymentRequest);
        useCaseExecutor.execute(completeExternalPaymentRequestUseCase, callback);
    }

    /**
     * PUT /finalisedOrder/paymentRequest/complete.
     *
     * Once receiving the WebView parameters in the last method, the vending will need to launch the
     * WebView on the parameters provided and the token. Once the redirect is successful a token and
     * order ID will be given back. The order ID in the WebView is the same that was initially taken
     * out in the getExternalPaymentRequest method. Once a redirect string is used it should be
     * given to the SDK for processing and validation.
     */
    @Deprecated
    public UseCaseResult<Void> completeExternalPaymentRequest(final ExternalPaymentRequest externalPaymentRequest) {

        // This synchronous variant is itself marked deprecated, so both forms of this call are
        // deprecated.
        final CompleteExternalPaymentRequestUseCase completeExternalPaymentRequestUseCase =
                serviceLocator.get(CompleteExternalPaymentRequestUseCase.Factory.class)
                        .create(externalPaymentRequest);
        return new UseCaseResult<>(completeExternalPaymentRequestUseCase.execute());
    }

    /**
     * PUT /order/{orderId}/complete.
     *
     * Once receiving the WebView parameters in the last method, the vending will need to launch the
     * WebView on the parameters provided and the token. Once the redirect is successful a token and
     * order ID will be given back. The order ID in the WebView is the same that was initially taken
     * out in the getExternalOrderRequest method. Once a redirect string is used it should be
     * given to the SDK for processing and validation.
     * @deprecated use {@link #completeExternalOrderRequest(ExternalOrderRequest)} instead.
     */
    @Deprecated
    public void completeExternalOrderRequest(
            final ExternalOrderRequest externalOrderRequest,
            final UseCaseCallback<Void> callback) {

        // Completes the flow started by getExternalOrderRequest, using the request object that
        // call returned.
        final CompleteExternalOrderRequestUseCase completeExternalOrderRequestUseCase =
                serviceLocator.get(CompleteExternalOrderRequestUseCase.Factory.class)
                        .create(externalOrderRequest);
        useCaseExecutor.execute(completeExternalOrderRequestUseCase, callback);
    }

    /**
     * PUT /order/{orderId}/complete.
     *
     * Once receiving the WebView parameters in the last method, the vending will need to launch the
     * WebView on the parameters provided and the token. Once the redirect is successful a token and
     * order ID will be given back. The order ID in the WebView is the same that was initially taken
     * out in the getExternalOrderRequest method. Once a redirect string is used it should be
     * given to the SDK for processing and validation.
     */
    public UseCaseResult<Void> completeExternalOrderRequest(final ExternalOrderRequest externalOrderRequest) {

        // The Void result carries only success or failure.
        final CompleteExternalOrderRequestUseCase completeExternalOrderRequestUseCase =
                serviceLocator.get(CompleteExternalOrderRequestUseCase.Factory.class)
                        .create(externalOrderRequest);
        return new UseCaseResult<>(completeExternalOrderRequestUseCase.execute());
    }

    /**
     * GET /wallet/savedCards.
     *
     * This Method gets the saved cards from a users wallet. Will perform a HTTP GET
     *
     * @deprecated use {@link #getSavedCards()} instead.
     */
    @Deprecated
    public void getSavedCards(final UseCaseCallback<List<Card>> callback) {
        // The use case is injected directly, with no factory, because it takes no parameters.
        final GetSavedCardsUseCase getSavedCardsUseCase = serviceLocator.get(GetSavedCardsUseCase.class);
        useCaseExecutor.execute(getSavedCardsUseCase, callback);
    }

    /**
     * GET /wallet/savedCards.
     *
     * This Method gets the saved cards from a users wallet. Will perform a HTTP GET
     */
     public UseCaseResult<List<Card>> getSavedCards() {
        // Same instance type as the deprecated path, but executed synchronously.
        final GetSavedCardsUseCase getSavedCardsUseCase = serviceLocator.get(GetSavedCardsUseCase.class);
        return new UseCaseResult<>(getSavedCardsUseCase.execute());
    }

    /**
     * DELETE /wallet/savedCards/{{tokenId}}.
     *
     * This will send a DELETE request to the broker to remove a card from the users wallet. This
     * call will return a 200 response if we are successful.
     *
     * @deprecated use {@link #removeSavedCard(Card)} instead.
     */
    @Deprecated
    public void removeSavedCard(
            final Card card,
            final UseCaseCallback<Void> callback) {
        // Resolved before scheduling so the lambda closes over a ready instance.
        final RemoveSavedCardUseCase removeSavedCardUseCase =
                serviceLocator.get(RemoveSavedCardUseCase.class);

        // Only the saved token is sent; card.getSavedToken() is read when the lambda runs, so the
        // Card must still be valid at that point.
        final UseCase<Void> removeSavedCard =
                () -> removeSavedCardUseCase.removeSavedCard(card.getSavedToken());

        useCaseExecutor.execute(removeSavedCard, callback);
    }

    /**
     * DELETE /wallet/savedCards/{{tokenId}}.
     *
     * This will send a DELETE request to the broker to remove a card from the users wallet. This
     * call will return a 200 response if we are successful.
     */
    public UseCaseResult<Void> removeSavedCard(final Card card) {
        // The token is read here, on the caller's thread, and a null card throws before any
        // request is made.
        final RemoveSavedCardUseCase removeSavedCardUseCase =
                serviceLocator.get(RemoveSavedCardUseCase.class);
        return new UseCaseResult<>(removeSavedCardUseCase.removeSavedCard(card.getSavedToken()));
    }

    /**
     * PUT /wallet/savedCards/{{tokenId}}.
     *
     * This will send a PUT request to the broker to update a card in a users wallet. This call will
     * return a 200 response if we are successful.
     */
    public UseCaseResult<Void> updateSavedCard(final Card card, final UpdateCardData data) {
        // The whole Card and the update data are passed through; which fields are used is decided
        // by the use case.
        final UpdateSavedCardUseCase updateSavedCardUseCase =
                serviceLocator.get(UpdateSavedCardUseCase.class);
        return new UseCaseResult<>(updateSavedCardUseCase.updateSavedCard(card, data));
    }

    /**
     * Attempt to perform a purchase with sufficient stored value.
     *
     * The API call required to validate stored value requires the PCI headers and as such this
     * method requires customer input. However, these details will not be stored nor will they be
     * used in the authorisation process.
     *
     * @param finalisedOrder the finalised order containing the products with conditions
     * @param purchaseOptions for logging details
     * @param useCaseCallback callback for status
     */
    @Deprecated
    public void completePaymentWithStoredValue(final FinalisedOrder finalisedOrder,
            final PurchaseOptions purchaseOptions,
            final UseCaseCallback<StoredValuePaymentResponse> useCaseCallback) {
        // Only the finalised order ID is passed on, and it is read lazily inside the lambda.
        final CompletePaymentWithStoredValueUseCase completePaymentWithStoredValueUseCase =
                serviceLocator.get(CompletePaymentWithStoredValueUseCase.class);
        // A null finalisedOrder therefore fails inside the executor and is reported via the
        // callback.
        final UseCase<StoredValuePaymentResponse> completePaymentUseCase = () ->
            completePaymentWithStoredValueUseCase.completePaymentWithStoredValue(
                    finalisedOrder.getFinalisedOrderId(),
                    purchaseOptions);
        useCaseExecutor.execute(completePaymentUseCase, useCaseCallback);
    }

    /**
     * Attempt to perform a purchase with sufficient stored value.
     *
     * The API call required to validate stored value requires the PCI headers and as such this
     * method requires customer input. However, these details will not be stored nor will they be
     * used in the authorisation process.
     *
     * @param finalisedOrder the finalised order containing the products with conditions
     * @param purchaseOptions for logging details
     */
    public UseCaseResult<StoredValuePaymentResponse> completePaymentWithStoredValue(final FinalisedOrder finalisedOrder,
                                                                final PurchaseOptions purchaseOptions) {
        // Here the ID is read on the caller's thread, so a null order throws directly.
        final CompletePaymentWithStoredValueUseCase completePaymentWithStoredValueUseCase =
                serviceLocator.get(CompletePaymentWithStoredValueUseCase.class);
        return new UseCaseResult<>(completePaymentWithStoredValueUseCase.completePaymentWithStoredValue(
                finalisedOrder.getFinalisedOrderId(),
                purchaseOptions));
    }

    /**
     * Do it all - Validate, authorise, and then complete. Validate will use the limited data, if
     * this passes then authorisation will be called using only the transaction amount that is
     * required.
     *
     * <strong>This assumes that the card has sufficient funds.</strong>
     *
     * If either the authorise or commit has a non 200 response an error log will be reported and the
     * appropriate failure callback will be performed.
     *
     * @param finalisedOrder to authorise
     * @param paymentData the payment data for the purchase
     * @param purchaseOptions options for logging etc
     * @deprecated use {@link #completePurchase(FinalisedOrder, PaymentData, PurchaseOptions)} instead.
     */
    @Deprecated
    public void completePurchase(final FinalisedOrder finalisedOrder,
            final PaymentData paymentData,
            final PurchaseOptions purchaseOptions,
            final UseCaseCallback<Void> useCaseCallback) {
        // The order ID is read inside the lambda, when the executor runs it.
        final CompletePurchaseUseCase completePurchaseUseCase = serviceLocator.get(CompletePurchaseUseCase.class);
        final UseCase<Void> completeUseCase = () ->
            completePurchaseUseCase.completePurchase(
                    finalisedOrder.getFinalisedOrderId(),
                    paymentData,
                    purchaseOptions);
        useCaseExecutor.execute(completeUseCase, useCaseCallback);
    }

    /**
     * Do it all - Validate, authorise, and then complete. Validate will use the limited data, if
     * this passes then authorisation will be called using only the transaction amount that is
     * required.
     *
     * <strong>This assumes that the card has sufficient funds.</strong>
     *
     * If either the authorise or commit has a non 200 response an error log will be reported and the
     * appropriate failure callback will be performed.
     *
     * @param finalisedOrder to authorise
     * @param paymentData the payment data for the purchase
     * @param purchaseOptions options for logging etc
     */
    public UseCaseResult<Void> completePurchase(final FinalisedOrder finalisedOrder,
                                               final PaymentData paymentData,
                                               final PurchaseOptions purchaseOptions) {
        // Single-payment overload; the split-payment variant takes two PaymentData and two
        // amounts.
        final CompletePurchaseUseCase completePurchaseUseCase = serviceLocator.get(CompletePurchaseUseCase.class);
        return new UseCaseResult<>(completePurchaseUseCase.completePurchase(
                finalisedOrder.getFinalisedOrderId(),
                paymentData,
                purchaseOptions));
    }

    /**
     * Do it all - Validate, authorise, and then complete. Validate will use the limited data, if
     * this passes then authorisation will be called using only the transaction amount that is
     * required.
     *
     * <strong>This assumes that the card has sufficient funds.</strong>
     *
     * If a non 200 response an error log will be reported and the appropriate failure callback
     * will be performed.
     *
     * @param finalisedOrder to authorise
     * @param paymentData the payment data for the purchase
     * @param purchaseOptions options for logging etc
     * @deprecated use {@link #complete3DSPurchase(FinalisedOrder, PaymentData, PurchaseOptions)} instead.
     */
    @Deprecated
    public void complete3DSPurchase(final FinalisedOrder finalisedOrder,
                                   final PaymentData paymentData,
                                   final PurchaseOptions purchaseOptions,
                                   final UseCaseCallback<PaymentResponse> useCaseCallback) {
        // Unlike completePurchase, this returns a PaymentResponse, so the caller can act on the
        // response.
        final Complete3DSPurchaseUseCase complete3DSPurchaseUseCase = serviceLocator.get(Complete3DSPurchaseUseCase.class);
        final UseCase<PaymentResponse> completeUseCase = () -> complete3DSPurchaseUseCase.complete3DSPurchase(finalisedOrder.getFinalisedOrderId(), paymentData, purchaseOptions);
        useCaseExecutor.execute(completeUseCase, useCaseCallback);
    }

    /**
     * Do it all - Validate, authorise, and then complete. Validate will use the limited data, if
     * this passes then authorisation will be called using only the transaction amount that is
     * required.
     *
     * <strong>This assumes that the card has sufficient funds.</strong>
     *
     * If a non 200 response an error log will be reported and the appropriate failure callback
     * will be performed.
     *
     * @param finalisedOrder to authorise
     * @param paymentData the payment data for the purchase
     * @param purchaseOptions options for logging etc
     */
    public UseCaseResult<PaymentResponse> complete3DSPurchase(final FinalisedOrder finalisedOrder,
                                    final PaymentData paymentData,
                                    final PurchaseOptions purchaseOptions) {
        // Synchronous and otherwise identical to the deprecated callback form.
        final Complete3DSPurchaseUseCase complete3DSPurchaseUseCase = serviceLocator.get(Complete3DSPurchaseUseCase.class);
        return new UseCaseResult<>(complete3DSPurchaseUseCase.complete3DSPurchase(finalisedOrder.getFinalisedOrderId(), paymentData, purchaseOptions));
    }


    /**
     * Do it all - Validate, authorise, and then complete. Validate will use the limited data, if
     * this passes then authorisation will be called using only the transaction amount that is
     * required.
     *
     * <strong>This assumes that the card has sufficient funds.</strong>
     *
     * Since two amounts are passed, two different
     * payment providers must be used so that each can be authorised and then sent off once the
     * commit call has occurred.
     *
     * If either the authorise or commit has a non 200 response an error log will be reported and the
     * appropriate failure callback will be performed.
     *
     * @param finalisedOrder to authorise
     * @param firstPaymentData first payment data
     * @param firstPaymentAmount first payment amount
     * @param secondPaymentData second payment data
     * @param secondPaymentAmount second payment amount
     * @param purchaseOptions options for logging etc
     * @deprecated use {@link #completePurchase(FinalisedOrder, PaymentData, long, PaymentData, long, PurchaseOptions)} instead.
     */
    @Deprecated
    public void completePurchase(final FinalisedOrder finalisedOrder,
            final PaymentData firstPaymentData,
            final long firstPaymentAmount,
            final PaymentData secondPaymentData,
            final long secondPaymentAmount,
            final PurchaseOptions purchaseOptions,
            final UseCaseCallback<Void> useCaseCallback) {
        // Amounts are primitive longs, so zero is a valid value, null is impossible, and they are
        // passed through unvalidated.
        final CompletePurchaseUseCase completePurchaseUseCase = serviceLocator.get(CompletePurchaseUseCase.class);
        // The argument order, first payment then second, must match the use case signature;
        // swapping the two long amounts would compile silently.
        final UseCase<Void> completeUseCase = () ->
                completePurchaseUseCase.completePurchase(
                        finalisedOrder.getFinalisedOrderId(),
                        firstPaymentData,
                        firstPaymentAmount,
                        secondPaymentData,
                        secondPaymentAmount,
                        purchaseOptions);
        useCaseExecutor.execute(completeUseCase, useCaseCallback);
    }

    /**
     * Do it all - Validate, authorise, and then complete. Validate will use the limited data, if
     * this passes then authorisation will be called using only the transaction amount that is
     * required.
     *
     * <strong>This assumes that the card has sufficient funds.</strong>
     *
     * Since two amounts are passed, two different
     * payment providers must be used so that each can be authorised and then sent off once the
     * commit call has occurred.
     *
     * If either the authorise or commit has a non 200 response an error log will be reported and the
     * appropriate failure callback will be performed.
     *
     * @param finalisedOrder to authorise
     * @param firstPaymentData first payment data
     * @param firstPaymentAmount first payment amount
     * @param secondPaymentData second payment data
     * @param secondPaymentAmount second payment amount
     * @param purchaseOptions options for logging etc
     */
    public UseCaseResult<Void> completePurchase(final FinalisedOrder finalisedOrder,
                                           final PaymentData firstPaymentData,
                                           final long firstPaymentAmount,
                                           final PaymentData secondPaymentData,
                                           final long secondPaymentAmount,
                                           final PurchaseOptions purchaseOptions) {
        // Split payment: each PaymentData is paired with the amount that follows it.
        final CompletePurchaseUseCase completePurchaseUseCase = serviceLocator.get(CompletePurchaseUseCase.class);
        return new UseCaseResult<>(completePurchaseUseCase.completePurchase(
                finalisedOrder.getFinalisedOrderId(),
                firstPaymentData,
                firstPaymentAmount,
                secondPaymentData,
                secondPaymentAmount,
                purchaseOptions));

    }

    /**
     * Marks the purchase with the given id as successful.
     * @param purchaseId - raw id
     */
    public void markPurchaseAsSuccessful(final String purchaseId) {
        // No result is returned; any outcome of marking the purchase is not visible to the caller.
        final MarkPurchaseAsSuccessfulUseCase markPurchaseAsSuccessfulUseCase =
                serviceLocator.get(MarkPurchaseAsSuccessfulUseCase.class);
        // The flag is always true from this entry point.
        markPurchaseAsSuccessfulUseCase.markPurchaseAsSuccessful(purchaseId, true);
    }

    /**
     * Gets the barcode for a payzone purchase
     */
    @Deprecated
    public void getPayzoneBarcode(final UseCaseCallback<String> callback) {
        // The method reference defers the payload generation until the executor runs it.
        final GeneratePayzonePayloadUseCase generatePayzonePayloadUseCase =
                serviceLocator.get(GeneratePayzonePayloadUseCase.class);
        final UseCase<String> generatePayzonePayload =
                generatePayzonePayloadUseCase::generatePayzonePayload;
        useCaseExecutor.execute(generatePayzonePayload, callback);
    }

    /**
     * Gets the barcode for a payzone purchase
     */
    public UseCaseResult<String> getPayzoneBarcode() {
        // Takes no input; the payload is derived entirely inside the use case.
        final GeneratePayzonePayloadUseCase generatePayzonePayloadUseCase =
                serviceLocator.get(GeneratePayzonePayloadUseCase.class);
        return new UseCaseResult<>(generatePayzonePayloadUseCase.generatePayzonePayload());
    }
}
