/*
 * Presents a priced order to callers: its id, optional journey and transfer-agency ids, the
 * available products, total price, line items, a count of unsupported products, and optional
 * origin and destination stations. Factory.create turns an internal Order into this form. It asks
 * LineItemListFactory for the line items and ProductSummary.Factory for the product summaries,
 * derives the transaction-fee flag from those products, and passes everything through Builder.
 * Builder.build enforces the four required fields before the constructor runs, and the object has
 * no setters.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.LineItemListFactory;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class OrderSummary {

    @Nonnull
    private final String orderId;
    @Nullable
    private final String multiLegJourneyId;
    @Nullable
    private final String previousTransferAgencyId;
    @Nullable
    private final String nextTransferAgencyId;
    @Nonnull
    private final List<ProductSummary> availableProducts;
    @Nonnull
    private final Price totalPrice;
    /**
     * When built by Factory.create, this is true if at least one product summary reports a
     * possible transaction fee.
     */
    private final boolean mayHaveTransactionFee;
    @Nonnull
    private final List<LineItem> lineItems;
    /**
     * Passed through from the Order unchanged; it stays 0 when the builder's setter is never
     * called.
     */
    private final int unsupportedProductsCount;
    @Nullable
    private final Station originStation;
    @Nullable
    private final Station destinationStation;

    /**
     * Called by Builder.build after its null checks. The two lists are stored as the results of
     * ImmutableLists.copyOf rather than as the argument references; every other argument is stored
     * as given.
     */
    public OrderSummary(
            @Nonnull final String orderId,
            @Nullable final String multiLegJourneyId,
            @Nullable final String previousTransferAgencyId,
            @Nullable final String nextTransferAgencyId,
            @Nonnull final List<ProductSummary> availableProducts,
            @Nonnull final Price totalPrice,
            final boolean mayHaveTransactionFee,
            @Nonnull final List<LineItem> lineItems,
            final int unsupportedProductsCount,
            @Nullable final Station originStation,
            @Nullable final Station destinationStation
    ) {
        this.orderId = orderId;
        this.multiLegJourneyId = multiLegJourneyId;
        this.previousTransferAgencyId = previousTransferAgencyId;
        this.nextTransferAgencyId = nextTransferAgencyId;
        this.availableProducts = ImmutableLists.copyOf(availableProducts);
        this.totalPrice = totalPrice;
        this.mayHaveTransactionFee = mayHaveTransactionFee;
        this.lineItems = ImmutableLists.copyOf(lineItems);
        this.unsupportedProductsCount = unsupportedProductsCount;
        this.originStation = originStation;
        this.destinationStation = destinationStation;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final OrderSummary that = (OrderSummary) obj;
        // Compares the two primitives first because they are cheapest. It then checks the required
        // fields with direct equals calls, which rely on those fields being non-null, and the
        // optional ones with Objects.equals. The negated OR chain is equivalent to the AND of all
        // these checks.
        return !(mayHaveTransactionFee != that.mayHaveTransactionFee
                || unsupportedProductsCount != that.unsupportedProductsCount
                || !orderId.equals(that.orderId)
                || !Objects.equals(multiLegJourneyId, that.multiLegJourneyId)
                || !Objects.equals(previousTransferAgencyId, that.previousTransferAgencyId)
                || !Objects.equals(nextTransferAgencyId, that.nextTransferAgencyId)
                || !availableProducts.equals(that.availableProducts)
                || !totalPrice.equals(that.totalPrice)
                || !lineItems.equals(that.lineItems)
                || !Objects.equals(originStation, that.originStation)
                || !Objects.equals(destinationStation, that.destinationStation));
    }

    @Override
    public int hashCode() {
        // Lists the same eleven fields that equals compares, in a different order; the order
        // changes the hash value but not its consistency with equals.
        return Objects.hash(
                orderId,
                multiLegJourneyId,
                previousTransferAgencyId,
                nextTransferAgencyId,
                availableProducts,
                totalPrice,
                lineItems,
                originStation,
                destinationStation,
                mayHaveTransactionFee,
                unsupportedProductsCount
        );
    }

    @Nonnull
    public List<ProductSummary> getAvailableProducts() {
        return availableProducts;
    }

    @Nullable
    public Station getDestinationStation() {
        return destinationStation;
    }

    @Nonnull
    public List<LineItem> getLineItems() {
        return lineItems;
    }

    @Nullable
    public String getMultiLegJourneyId() {
        return multiLegJourneyId;
    }

    @Nullable
    public String getNextTransferAgencyId() {
        return nextTransferAgencyId;
    }

    @Nonnull
    public String getOrderId() {
        return orderId;
    }

    @Nullable
    public Station getOriginStation() {
        return originStation;
    }

    @Nullable
    public String getPreviousTransferAgencyId() {
        return previousTransferAgencyId;
    }

    @Nonnull
    public Price getTotalPrice() {
        return totalPrice;
    }

    public int getUnsupportedProductsCount() {
        return unsupportedProductsCount;
    }

    public boolean mayHaveTransactionFee() {
        return mayHaveTransactionFee;
    }

    /**
     * Holds the two collaborating factories so that create() can be called once per Order; it
     * keeps no other state.
     */
    public static class Factory {

        @Nonnull
        private final LineItemListFactory lineItemListFactory;
        @Nonnull
        private final ProductSummary.Factory productSummaryFactory;

        public Factory(
                @Nonnull final LineItemListFactory lineItemListFactory,
                @Nonnull final ProductSummary.Factory productSummaryFactory
        ) {
            this.lineItemListFactory = lineItemListFactory;
            this.productSummaryFactory = productSummaryFactory;
        }

        /**
         * Throws IllegalArgumentException from Builder.build if the Order supplies a null order id
         * or total price, or if either factory returns a null list.
         */
        @Nonnull
        public OrderSummary create(@Nonnull Order order) {
            final List<LineItem> lineItems = lineItemListFactory.create(order);
            // Only the values of the Order's available-products map are summarised; its keys are
            // dropped.
            final List<ProductSummary> products
                    = productSummaryFactory.create(order.getAvailableProducts().values());

            // Stays false for an empty product list. For products whose flags are false, true,
            // false, the loop sets it to true at the second product and breaks, so the third is
            // never asked.
            boolean mayHaveTransactionFee = false;
            for (final ProductSummary product : products) {
                if (product.mayHaveTransactionFee()) {
                    mayHaveTransactionFee = true;
                    break;
                }
            }

            // Goes through Builder rather than the constructor so that the required-field checks
            // in build() apply.
            return new Builder()
                    .setLineItems(lineItems)
                    .setOrderId(order.getOrderId())
                    .setMultiLegJourneyId(order.getMultiLegJourneyId())
                    .setPreviousTransferAgencyId(order.getPreviousTransferAgencyId())
                    .setNextTransferAgencyId(order.getNextTransferAgencyId())
                    .setProducts(products)
                    .setMayHaveTransactionFee(mayHaveTransactionFee)
                    .setTotalPrice(order.getTotalPrice())
                    .setUnsupportedProductsCount(order.getUnsupportedProductsCount())
                    .setOriginStation(order.getOriginStation())
                    .setDestinationStation(order.getDestinationStation())
                    .build();
        }
    }

    /**
     * Mutable and chainable; fields start as null, false or 0 until set, and each setter
     * overwrites the previous value.
     */
    public static class Builder {

        @Nullable
        private String orderId;
        @Nullable
        private String multiLegJourneyId;
        @Nullable
        private String previousTransferAgencyId;
        @Nullable
        private String nextTransferAgencyId;
        @Nullable
        private List<ProductSummary> products;
        @Nullable
        private Price totalPrice;
        private boolean mayHaveTransactionFee;
        @Nullable
        private List<LineItem> lineItems;
        private int unsupportedProductsCount;
        @Nullable
        private Station originStation;
        @Nullable
        private Station destinationStation;

        /**
         * Checks the required fields in a fixed order and throws for the first one still null;
         * with both orderId and totalPrice unset, the message names only orderId. The products
         * field is reported as availableProducts, its name in OrderSummary. Optional fields, the
         * fee flag and the count are not checked.
         */
        @Nonnull
        public OrderSummary build() throws IllegalArgumentException {
            if (orderId == null) {
                throw new IllegalArgumentException("orderId is null");
            } else if (products == null) {
                throw new IllegalArgumentException("availableProducts is null");
            } else if (totalPrice == null) {
                throw new IllegalArgumentException("totalPrice is null");
            } else if (lineItems == null) {
                throw new IllegalArgumentException("lineItems is null");
            }
            return new OrderSummary(
                    orderId,
                    multiLegJourneyId,
                    previousTransferAgencyId,
                    nextTransferAgencyId,
                    products,
                    totalPrice,
                    mayHaveTransactionFee,
                    lineItems,
                    unsupportedProductsCount,
                    originStation,
                    destinationStation
            );
        }

        @Nonnull
        public Builder setDestinationStation(@Nullable Station destinationStation) {
            this.destinationStation = destinationStation;
            return this;
        }

        @Nonnull
        public Builder setLineItems(@Nullable List<LineItem> lineItems) {
            this.lineItems = lineItems;
            return this;
        }

        @Nonnull
        public Builder setMayHaveTransactionFee(boolean mayHaveTransactionFee) {
            this.mayHaveTransactionFee = mayHaveTransactionFee;
            return this;
        }

        @Nonnull
        public Builder setMultiLegJourneyId(@Nullable String multiLegJourneyId) {
            this.multiLegJourneyId = multiLegJourneyId;
            return this;
        }

        @Nonnull
        public Builder setNextTransferAgencyId(@Nullable String nextTransferAgencyId) {
            this.nextTransferAgencyId = nextTransferAgencyId;
            return this;
        }

        @Nonnull
        public Builder setOrderId(@Nonnull String orderId) {
            this.orderId = orderId;
            return this;
        }

        @Nonnull
        public Builder setOriginStation(@Nullable Station originStation) {
            this.originStation = originStation;
            return this;
        }

        @Nonnull
        public Builder setPreviousTransferAgencyId(@Nullable String previousTransferAgencyId) {
            this.previousTransferAgencyId = previousTransferAgencyId;
            return this;
        }

        @Nonnull
        public Builder setProducts(@Nonnull List<ProductSummary> products) {
            this.products = products;
            return this;
        }

        @Nonnull
        public Builder setTotalPrice(@Nonnull Price totalPrice) {
            this.totalPrice = totalPrice;
            return this;
        }

        @Nonnull
        public Builder setUnsupportedProductsCount(int unsupportedProductsCount) {
            this.unsupportedProductsCount = unsupportedProductsCount;
            return this;
        }
    }
}
