/*
 * Applies a signed quantity change for one product to an order and returns a new Order with the
 * adjusted selection, leaving the given order's selected-products map unchanged. execute first
 * refuses a change that would take the product past its maximum. It then copies the selected
 * products, adds the change, drops entries that fall to zero and builds a new Order from the
 * current one's fields. A positive change adds items and a negative one removes them, and no
 * selected quantity ends up below one. Factory gives other packages a way to create the job,
 * because the constructor is package-private.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.update;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Updates a single order.
 */
public class UpdateOrderJob {

    @Nonnull
    private final Order order;
    @Nonnull
    private final Product product;
    /**
     * This is a signed change to apply, not the final quantity, and negative values remove items.
     */
    @Nonnull
    private final Integer quantity;

    UpdateOrderJob(
        @Nonnull final Order order,
        @Nonnull final Product product,
        @Nonnull final Integer quantity) {
        this.order = order;
        this.product = product;
        this.quantity = quantity;
    }

    /**
     * Create a new order with a product quantity update on the {@link #order}.
     * If the existing quantity is demanded to go below zero, it will consider the final quantity
     * to be 0.
     *
     * @return The new order object with updated product selection.
     */
    @Nonnull
    public JobResult<Order> execute() {
        if (isQuantityAskedExceedsMaximumQuantity()) {
            final PurchaseError purchaseError = new PurchaseError(PurchaseError.CODE_EXCEEDS_MAX_PURCHASE_LIMIT,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error.",
                null);
            return new JobResult<>(null, purchaseError);
        }
        final Integer productId = product.getId();
        // The copy keeps the current order's selection unchanged, and LinkedHashMap keeps the
        // copied entries in the source map's iteration order.
        final Map<Integer, Integer> selectedProducts = new LinkedHashMap<>(order.getSelectedProducts());
        if (selectedProducts.containsKey(productId)) {
            // Example: selected 3 and change -5 give max(-2, 0) = 0, so the entry is removed below
            // instead of being stored as zero.
            final Integer newQuantity = Math.max(selectedProducts.get(productId) + quantity, 0);
            if (newQuantity > 0) {
                selectedProducts.put(productId, newQuantity);
            } else {
                selectedProducts.remove(productId);
            }
        } else if (quantity > 0) {
            // A product that is not yet selected is added only for a positive change, so a zero or
            // negative change leaves the selection as it is.
            selectedProducts.put(productId, quantity);
        }

        // The listed fields are copied unchanged from the current order, and only the selected
        // products differ.
        final Order newOrder = new Order.Builder()
            .setAvailableProducts(order.getAvailableProducts())
            .setOrderId(order.getOrderId())
            .setMultiLegJourneyId(order.getMultiLegJourneyId())
            .setPreviousTransferAgencyId(order.getPreviousTransferAgencyId())
            .setNextTransferAgencyId(order.getNextTransferAgencyId())
            .setSelectedProducts(selectedProducts)
            .setSelectionKeys(order.getSelectionKeys())
            .setStartTimeStamp(order.getStartTimestamp())
            .setOriginStation(order.getOriginStation())
            .setDestinationStation(order.getDestinationStation())
            .setAbtTravelTokenId(order.getAbtTravelTokenId()).build();

        return new JobResult<>(newOrder, null);
    }

    private boolean isQuantityAskedExceedsMaximumQuantity() {
        final Integer productId = product.getId();
        final Integer maxProductQuantity = product.getMaxQuantity();
        final Map<Integer, Integer> selectedProducts = order.getSelectedProducts();
        final int selectedProductQuantity = selectedProducts.containsKey(productId) ?
            selectedProducts.get(productId) : 0;
        // Example: max 4, selected 3 and change 2 give 4 < 5, so the change is refused. A negative
        // change lowers the sum and passes unless the existing selection already exceeds the max.
        return maxProductQuantity < quantity + selectedProductQuantity;
    }

    public static class Factory {

        public Factory() {
        }

        @Nonnull
        public UpdateOrderJob create(
            @Nonnull final Order order,
            @Nonnull final Product product,
            @Nonnull final Integer quantity) {
            return new UpdateOrderJob(order, product, quantity);
        }
    }

}
