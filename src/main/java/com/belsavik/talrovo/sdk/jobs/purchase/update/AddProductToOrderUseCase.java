package com.belsavik.talrovo.sdk.jobs.purchase.update;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.state.OrdersCache;

import javax.annotation.Nonnull;

/**
 * Job to handle the update the quantity of a product in an order.
 */
public class AddProductToOrderUseCase {

    @Nonnull
    private final OrderSummary.Factory orderSummaryFactory;

    @Nonnull
    private final UpdateOrderJob.Factory updateOrderJobFactory;

    @Nonnull
    private final OrdersCache ordersCache;

    public AddProductToOrderUseCase(
        @Nonnull final OrderSummary.Factory orderSummaryFactory,
        @Nonnull final UpdateOrderJob.Factory updateOrderJobFactory,
        @Nonnull final OrdersCache ordersCache) {
        this.orderSummaryFactory = orderSummaryFactory;
        this.updateOrderJobFactory = updateOrderJobFactory;
        this.ordersCache = ordersCache;
    }

    /**
     * Adds a product to an order.
     *
     * @param productId The id of the product to update the quantity of.
     * @param orderId The ID of the order to update.
     * @param quantityChange The change in quantity to be applied to the product state.
     * @return Returns the updated Order Summary.
     */
    @Nonnull
    public JobResult<OrderSummary> execute(final int productId,
        @Nonnull final String orderId,
        final int quantityChange) {
        // A negative change is rejected here; the amount is always applied as an addition, so
        // removal is only possible through RemoveProductFromOrderUseCase.
        if (quantityChange < 0) {
            return notifyError(PurchaseError.CODE_QUANTITY_CANNOT_BE_NEGATIVE,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error.");
        }

        final Order updatedOrder;

        // Reading the order, updating it and writing it back all happen under the cache lock, so
        // two concurrent changes to the same order cannot both start from the same old state and
        // lose one update.
        synchronized (ordersCache) {
            final Order order = ordersCache.getOrderById(orderId);
            if (order == null) {
                return notifyError(PurchaseError.CODE_NO_ORDER_FOUND_WITH_GIVEN_ID,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error.");
            }

            // The available products are keyed by id, so an id that the order does not offer gives
            // null, which the check below reports.
            final Product product = order.getAvailableProducts().get(productId);
            if (product == null) {
                return notifyError(PurchaseError.CODE_NO_PRODUCT_FOUND_WITH_GIVEN_ID,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error.");
            }

            final UpdateOrderJob updateOrderJob = updateOrderJobFactory.create(order, product, quantityChange);
            final JobResult<Order> jobResult = updateOrderJob.execute();
            if (jobResult.hasFailed()) {
                return notifyError(jobResult.getFailure());
            }
            updatedOrder = jobResult.getSuccess();

            // The cached order is replaced with the rebuilt one; UpdateOrderJob never changes the
            // order it was given.
            ordersCache.addOrder(updatedOrder);
        }
        // The summary is built outside the lock because it only reads the new order, which no
        // other thread holds yet.
        final OrderSummary orderSummary = orderSummaryFactory.create(updatedOrder);
        return new JobResult<>(orderSummary, null);
    }

    @Nonnull
    private JobResult<OrderSummary> notifyError(
        @Nonnull final Integer code,
        @Nonnull final String message) {
        final com.belsavik.talrovo.sdk.error.purchase.PurchaseError error =
            new com.belsavik.talrovo.sdk.error.purchase.PurchaseError(code, message, null);
        return new JobResult<>(null, error);
    }

    @Nonnull
    private JobResult<OrderSummary> notifyError(@Nonnull final com.belsavik.talrovo.sdk.error.Error error) {
        // Errors already in the purchase domain pass through unchanged; anything else is wrapped
        // as code 900 with the original error kept as its cause.
        if (error.getDomain().equals("purchase")) {
            return new JobResult<>(null, error);
        }

        return notifyError(900, "Unexpected error.", error);
    }

    @Nonnull
    private JobResult<OrderSummary> notifyError(
        @Nonnull final Integer code,
        @Nonnull final String message,
        @Nonnull final com.belsavik.talrovo.sdk.error.Error cause) {
        final PurchaseError error =
            new PurchaseError(code, message, cause);
        return new JobResult<>(null, error);
    }

}
