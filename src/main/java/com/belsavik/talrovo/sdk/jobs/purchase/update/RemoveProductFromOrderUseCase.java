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
public class RemoveProductFromOrderUseCase {

    @Nonnull
    private final OrdersCache ordersCache;

    @Nonnull
    private final UpdateOrderJob.Factory updateOrderJobFactory;

    @Nonnull
    private final OrderSummary.Factory orderSummaryFactory;

    public RemoveProductFromOrderUseCase(
        @Nonnull final OrdersCache ordersCache,
        @Nonnull final UpdateOrderJob.Factory updateOrderJobFactory,
        @Nonnull final OrderSummary.Factory orderSummaryFactory) {
        this.ordersCache = ordersCache;
        this.updateOrderJobFactory = updateOrderJobFactory;
        this.orderSummaryFactory = orderSummaryFactory;
    }

    /**
     * Removes a product from an order.
     *
     * @param productId The id of the product.
     * @param orderId The ID of the order.
     * @param quantityChange The change in quantity to be applied to the current product state.
     * @return Returns the updated order summary.
     */
    @Nonnull
    public JobResult<OrderSummary> execute(final int productId, @Nonnull final String orderId,
        final int quantityChange) {
        // The caller passes a positive amount to remove; a negative one would turn removal into
        // addition, so it is rejected.
        if (quantityChange < 0) {
            return notifyError(PurchaseError.CODE_QUANTITY_CANNOT_BE_NEGATIVE,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error.");
        }

        final JobResult<Order> jobResult;

        // Lookup, update and cache write share one lock on the cache so concurrent edits to the
        // same order are applied one after another.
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

            /* Reduce quantity by quantityChange so that the considerable amount passed are always positive. */
            final UpdateOrderJob updateOrderJob = updateOrderJobFactory.create(order, product, -quantityChange);
            // The update job clamps the result at zero, so removing more than is selected drops
            // the product from the selection instead of failing.
            jobResult = updateOrderJob.execute();
            if (jobResult.hasFailed()) {
                return notifyError(jobResult.getFailure());
            }

            ordersCache.addOrder(jobResult.getSuccess());
        }

        return new JobResult<>(orderSummaryFactory.create(jobResult.getSuccess()), null);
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
        // Purchase-domain errors are returned as they are; any other domain is turned into the
        // unexpected-error purchase error with the original as its cause.
        if (error.getDomain().equals("purchase")) {
            return new JobResult<>(null, error);
        }

        final PurchaseError purchaseError = PurchaseError.unexpectedError(error);

        return new JobResult<>(null, purchaseError);
    }
}
