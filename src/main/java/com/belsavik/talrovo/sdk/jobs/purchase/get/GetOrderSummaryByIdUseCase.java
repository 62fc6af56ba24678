/*
 * Looks up an order held in the in-memory orders cache by its id and turns it into a public order
 * summary. The factory holds the shared cache and summary factory, and each use case it creates is
 * bound to one id. The cache is read when execute runs, not when the use case is created, so an
 * order cached in between is still found.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.state.OrdersCache;

import javax.annotation.Nonnull;

/**
 * {@link UseCase} for the summary of an order made during this run, by its id.
 */
public class GetOrderSummaryByIdUseCase implements UseCase<OrderSummary> {

    @Nonnull
    private final OrdersCache ordersCache;
    @Nonnull
    private final OrderSummary.Factory orderSummaryFactory;
    @Nonnull
    private final String orderId;

    /**
     * Package-private; callers get instances from Factory, which supplies the shared cache and
     * summary factory.
     */
    GetOrderSummaryByIdUseCase(@Nonnull final OrdersCache ordersCache,
                               @Nonnull final OrderSummary.Factory orderSummaryFactory,
                               @Nonnull final String orderId) {
        this.ordersCache = ordersCache;
        this.orderSummaryFactory = orderSummaryFactory;
        this.orderId = orderId;
    }

    @Nonnull
    @Override
    public JobResult<OrderSummary> execute() {
        final Order order = ordersCache.getOrderById(orderId);
        // A null from the cache becomes a failed result with the no-order-found code and
        // troubleshooting advice, never a success holding null.
        if (order == null) {
            return new JobResult<>(null, new PurchaseError(PurchaseError.CODE_NO_ORDER_FOUND_WITH_GIVEN_ID,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error."));
        }
        // The summary is built afresh from the cached order on each call, so it reflects the
        // order's state at that moment.
        return new JobResult<>(orderSummaryFactory.create(order), null);
    }

    public static class Factory {

        @Nonnull
        private final OrdersCache ordersCache;
        @Nonnull
        private final OrderSummary.Factory orderSummaryFactory;

        public Factory(@Nonnull final OrdersCache ordersCache,
                       @Nonnull final OrderSummary.Factory orderSummaryFactory) {
            this.ordersCache = ordersCache;
            this.orderSummaryFactory = orderSummaryFactory;
        }

        @Nonnull
        public GetOrderSummaryByIdUseCase create(@Nonnull final String orderId) {
            return new GetOrderSummaryByIdUseCase(ordersCache, orderSummaryFactory, orderId);
        }
    }
}
