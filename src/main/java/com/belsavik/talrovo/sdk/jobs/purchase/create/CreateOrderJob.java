/*
 * Every public entry point turns its input into a list of selection keys through
 * SelectionKeysQueryProvider and calls create. create asks the product lookup job for products,
 * rejects an empty result or one with no supported products, builds an Order with a fresh UUID and
 * the current time, stores it in the orders cache and returns its summary. The journey form first
 * checks that the destination is among the stations reachable from the origin. Failures come back
 * as PurchaseError results, except lookup failures, which the broker error mapper translates.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.create;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetDestinationStationsUseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.talrovo.sdk.jobs.purchase.filter.FilterSupportedProductsFunction;
import com.belsavik.talrovo.sdk.jobs.purchase.get.ProductLookupJob;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.state.OrdersCache;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Creates an order: looks up the products that the selection keys (product codes, the flat fare
 * or a journey) and the channel give, keeps those this SDK supports as the order's available
 * products with nothing selected yet, and caches the order for the later steps. The fare code
 * goes with the lookup; on the ABT channel it is the check-in id, which the order keeps as its
 * travel token.
 */
public class CreateOrderJob {

    private static final String TROUBLESHOOTING_ADVICE_MESSAGE =
            "See the 'Handling Errors from the SDK' page (https://docs.example/handling-errors) for information about this error.";
    /**
     * The fulfilment type create uses when the caller gives no channel.
     */
    static final String CHANNEL_MOBILE = "MOBILE";
    /**
     * The one channel on which create stores the fare code as the order's travel token id.
     */
    static final String CHANNEL_ABT_PURCHASED = "ABT_PURCHASED";

    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;
    @Nonnull
    private final OrdersCache ordersCache;
    @Nonnull
    private final ProductLookupJob productLookupJob;
    @Nonnull
    private final FilterSupportedProductsFunction filterSupportedProductsFunction;
    @Nonnull
    private final GetDestinationStationsUseCase.Factory getDestinationStationsUseCaseFactory;
    @Nonnull
    private final PlatformUUIDGenerator platformUUIDGenerator;
    @Nonnull
    private final SelectionKeysQueryProvider selectionKeysQueryProvider;
    @Nonnull
    private final OrderSummary.Factory orderSummaryFactory;

    public CreateOrderJob(@Nonnull final CurrentTimeProvider currentTimeProvider,
                          @Nonnull final OrdersCache ordersCache,
                          @Nonnull final ProductLookupJob productLookupJob,
                          @Nonnull final FilterSupportedProductsFunction filterSupportedProductsFunction,
                          @Nonnull final GetDestinationStationsUseCase.Factory getDestinationStationsUseCaseFactory,
                          @Nonnull final PlatformUUIDGenerator platformUUIDGenerator,
                          @Nonnull final SelectionKeysQueryProvider selectionKeysQueryProvider,
                          @Nonnull final OrderSummary.Factory orderSummaryFactory) {
        this.currentTimeProvider = currentTimeProvider;
        this.ordersCache = ordersCache;
        this.productLookupJob = productLookupJob;
        this.filterSupportedProductsFunction = filterSupportedProductsFunction;
        this.getDestinationStationsUseCaseFactory = getDestinationStationsUseCaseFactory;
        this.platformUUIDGenerator = platformUUIDGenerator;
        this.selectionKeysQueryProvider = selectionKeysQueryProvider;
        this.orderSummaryFactory = orderSummaryFactory;
    }

    @Nonnull
    public JobResult<OrderSummary> createFlatFareOrder() {
        // A flat fare order with no extra product codes, on the mobile channel and with no fare
        // code.
        return createFlatFareOrder(Collections.emptyList(), CHANNEL_MOBILE, null, null);
    }

    @Nonnull
    public JobResult<OrderSummary> createOrder(@Nullable final String channel,
                                               @Nullable final String fareCode,
                                               @Nullable final String clientName) {
        // Builds a flat fare order with no extra product codes, so the only selection key is the
        // flat fare key.
        return createFlatFareOrder(Collections.emptyList(), channel, fareCode, clientName);
    }

    @Nonnull
    public JobResult<OrderSummary> createFlatFareOrder(@Nullable final List<String> products,
                                                       @Nullable final String channel,
                                                       @Nullable final String fareCode,
                                                       @Nullable final String clientName) {
        // The flat fare key comes first, then any product codes: ["A","B"] gives [FLAT_FARE, A,
        // B], and null gives [FLAT_FARE] alone. The order gets no origin or destination.
        return create(selectionKeysQueryProvider.forFlatFare(products), channel, fareCode, null, null);
    }

    @Nonnull
    public JobResult<OrderSummary> createOrder(@Nonnull final Station origin, @Nonnull final Station destination) {
        // A journey order on the mobile channel with no fare code.
        return createOrder(origin, destination, CHANNEL_MOBILE, null, null);
    }

    @Nonnull
    public JobResult<OrderSummary> createOrder(@Nonnull final Station origin,
                                               @Nonnull final Station destination,
                                               @Nullable final String channel,
                                               @Nullable final String fareCode,
                                               @Nullable final String clientName) {
        // Fetches every station reachable from the origin, so an unreachable pair fails before any
        // product lookup.
        final JobResult<List<Station>> destinationsResult =
                getDestinationStationsUseCaseFactory.create(origin.getStationId()).execute();
        if (destinationsResult.hasFailed()) {
            return notifyError(PurchaseError.CODE_COULD_NOT_CHECK_DESTINATION_AGAINST_ORIGIN,
                    PurchaseError.DESCRIPTION_COULD_NOT_CHECK_DESTINATION_AGAINST_ORIGIN, destinationsResult.getFailure());
        }
        // Stations are matched by station id alone, so repeated entries in the list change
        // nothing.
        boolean reachable = false;
        for (final Station station : destinationsResult.getSuccess()) {
            reachable |= station.getStationId().equals(destination.getStationId());
        }
        // Also taken when the origin has no reachable stations at all, since the flag then stays
        // false.
        if (!reachable) {
            return notifyError(PurchaseError.CODE_ORIGIN_AND_DESTINATION_DO_NOT_MATCH,
                    PurchaseError.DESCRIPTION_ORIGIN_AND_DESTINATION_DO_NOT_MATCH, null);
        }
        // The journey key joins both ids; for example, origin 12 and destination 34 give
        // JOURNEY:12:34. Both stations are also stored on the order.
        return create(selectionKeysQueryProvider.forJourney(origin, destination), channel, fareCode,
                origin, destination);
    }

    @Nonnull
    public JobResult<OrderSummary> createOrder(@Nonnull final List<String> productCodes,
                                               @Nullable final String channel,
                                               @Nullable final String fareCode) {
        // The product codes become the keys as they are, copied into a new list; the order gets no
        // origin or destination.
        return create(selectionKeysQueryProvider.forProducts(productCodes), channel, fareCode, null, null);
    }

    @Nonnull
    private JobResult<OrderSummary> create(@Nonnull final List<String> selectionKeys,
                                           @Nullable final String channel,
                                           @Nullable final String fareCode,
                                           @Nullable final Station origin,
                                           @Nullable final Station destination) {
        // A null channel falls back to MOBILE. The resolved value is both the lookup's fulfilment
        // type and the test for the travel token below.
        final String fulfilmentType = channel == null ? CHANNEL_MOBILE : channel;
        final JobResult<List<Product>> lookupResult =
                productLookupJob.execute(selectionKeys, fulfilmentType, fareCode);
        if (lookupResult.hasFailed()) {
            // Lookup failures are translated by a broker error mapper built with the "purchase"
            // label instead of being wrapped in a PurchaseError here.
            return new JobResult<>(null, new BrokerHttpErrorMapper.Builder("purchase").build()
                    .mapError(lookupResult.getFailure()));
        }

        final List<Product> products = lookupResult.getSuccess();
        // There are two distinct empty cases: no products at all here, and products that are all
        // unsupported below.
        if (products.isEmpty()) {
            return notifyError(PurchaseError.CODE_NO_PRODUCTS_AVAILABLE, TROUBLESHOOTING_ADVICE_MESSAGE, null);
        }
        // The difference between the two list sizes is stored as the unsupported count; for
        // example, 5 found and 3 supported gives 2.
        final List<Product> supportedProducts = filterSupportedProductsFunction.apply(products);
        if (supportedProducts.isEmpty()) {
            return notifyError(PurchaseError.CODE_NO_SUPPORTED_PRODUCTS, PurchaseError.DESCRIPTION_NO_SUPPORTED_PRODUCTS, null);
        }

        // Keyed by product id in filter order; a later product with the same id replaces the
        // earlier value but keeps the position of the first.
        final Map<Integer, Product> availableProducts = new LinkedHashMap<>();
        for (final Product product : supportedProducts) {
            availableProducts.put(product.getId(), product);
        }

        // Each order starts with an empty selection, which GetExternalOrderRequestUseCase rejects
        // until products are selected. The fare code becomes the travel token id only on the
        // ABT_PURCHASED channel; on any other channel it is null.
        final Order order = new Order.Builder()
                .setOrderId(platformUUIDGenerator.randomUUID())
                .setStartTimeStamp(currentTimeProvider.provide())
                .setSelectionKeys(selectionKeys)
                .setAvailableProducts(availableProducts)
                .setSelectedProducts(Collections.emptyMap())
                .setUnsupportedProductsCount(products.size() - supportedProducts.size())
                .setOriginStation(origin)
                .setDestinationStation(destination)
                .setAbtTravelTokenId(CHANNEL_ABT_PURCHASED.equals(fulfilmentType) ? fareCode : null)
                .build();
        // Cached before the summary is returned, so later steps can find the order by the id in
        // the summary.
        ordersCache.addOrder(order);

        return new JobResult<>(orderSummaryFactory.create(order), null);
    }

    @Nonnull
    private JobResult<OrderSummary> notifyError(@Nonnull final Integer code,
                                                @Nonnull final String description,
                                                @Nullable final Error cause) {
        // cause is null for checks that fail without an underlying error.
        return new JobResult<>(null, new PurchaseError(code, description, cause));
    }
}
