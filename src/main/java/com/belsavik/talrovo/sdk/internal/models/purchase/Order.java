/*
 * Immutable record of an order: an id, a start time, optional journey, transfer-agency and station
 * details, and the product maps and selection keys for what is on offer and what was chosen.
 * Instances can be made directly or through the nested Builder, which collects values through
 * chained setters and refuses in build to create an Order while any of its five required values is
 * missing. The total price is not stored; each call to getTotalPrice computes it by handing the
 * whole Order to a pricing function. Equality and hashing cover every field, so two orders match
 * only when all details agree.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.helpers.ImmutableMaps;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetTotalPriceOfSelectedProductsFunction;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Order {

    @Nonnull private final String orderId;
    @Nullable private final String multiLegJourneyId;
    @Nullable private final String previousTransferAgencyId;
    @Nullable private final String nextTransferAgencyId;
    /**
     * Boxed Long kept non-null by contract; equals calls its equals method directly, so a null
     * here would throw rather than compare.
     */
    @Nonnull private final Long startTimestamp;
    /**
     * Both this map and selectedProducts are keyed by Integer, and both are stored through the
     * helper copyOf methods.
     */
    @Nonnull private final Map<Integer, Product> availableProducts;
    @Nonnull private final List<String> selectionKeys;
    @Nonnull private final Map<Integer, Integer> selectedProducts;
    /**
     * Plain int, so a builder that never sets it passes 0 rather than null.
     */
    private final int unsupportedProductsCount;
    @Nullable private final Station originStation;
    @Nullable private final Station destinationStation;
    @Nullable private final String abtTravelTokenId;

    public Order(
            @Nonnull final String orderId,
            @Nullable final String multiLegJourneyId,
            @Nullable final String previousTransferAgencyId,
            @Nullable final String nextTransferAgencyId,
            @Nonnull final Long startTimestamp,
            @Nonnull final Map<Integer, Product> availableProducts,
            @Nonnull final List<String> selectionKeys,
            @Nonnull final Map<Integer, Integer> selectedProducts,
            final int unsupportedProductsCount,
            @Nullable final Station originStation,
            @Nullable final Station destinationStation,
            @Nullable final String abtTravelTokenId) {

        this.orderId = orderId;
        this.multiLegJourneyId = multiLegJourneyId;
        this.previousTransferAgencyId = previousTransferAgencyId;
        this.nextTransferAgencyId = nextTransferAgencyId;
        this.startTimestamp = startTimestamp;
        // The three collections go through the helper copyOf methods instead of being stored as
        // passed, unlike every other argument.
        this.availableProducts = ImmutableMaps.copyOf(availableProducts);
        this.selectionKeys = ImmutableLists.copyOf(selectionKeys);
        this.selectedProducts = ImmutableMaps.copyOf(selectedProducts);
        this.unsupportedProductsCount = unsupportedProductsCount;
        this.originStation = originStation;
        this.destinationStation = destinationStation;
        this.abtTravelTokenId = abtTravelTokenId;
    }

    /**
     * Recomputed on every call: a new pricing function is created and applied to this Order, and
     * nothing is cached.
     */
    @Nonnull
    public Price getTotalPrice() {
        return new GetTotalPriceOfSelectedProductsFunction().apply(this);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Order order = (Order) o;
        // The int comparison short-circuits before any object comparison. Non-null fields use
        // direct equals and nullable ones use Objects.equals, so only the nullable fields tolerate
        // null on either side.
        return unsupportedProductsCount == order.unsupportedProductsCount
                && orderId.equals(order.orderId)
                && Objects.equals(multiLegJourneyId, order.multiLegJourneyId)
                && Objects.equals(previousTransferAgencyId, order.previousTransferAgencyId)
                && Objects.equals(nextTransferAgencyId, order.nextTransferAgencyId)
                && startTimestamp.equals(order.startTimestamp)
                && availableProducts.equals(order.availableProducts)
                && selectionKeys.equals(order.selectionKeys)
                && selectedProducts.equals(order.selectedProducts)
                && Objects.equals(originStation, order.originStation)
                && Objects.equals(destinationStation, order.destinationStation)
                && Objects.equals(abtTravelTokenId, order.abtTravelTokenId);
    }

    @Override
    public int hashCode() {
        // Hashes the same twelve fields that equals compares, in a different order. That is
        // harmless, because equal orders only need the same field set to hash alike.
        return Objects.hash(
                orderId,
                multiLegJourneyId,
                previousTransferAgencyId,
                nextTransferAgencyId,
                startTimestamp,
                availableProducts,
                selectionKeys,
                selectedProducts,
                originStation,
                destinationStation,
                unsupportedProductsCount,
                abtTravelTokenId);
    }

    @Nullable public String getAbtTravelTokenId() {
        return abtTravelTokenId;
    }

    @Nonnull public Map<Integer, Product> getAvailableProducts() {
        return availableProducts;
    }

    @Nullable public Station getDestinationStation() {
        return destinationStation;
    }

    @Nullable public String getMultiLegJourneyId() {
        return multiLegJourneyId;
    }

    @Nullable public String getNextTransferAgencyId() {
        return nextTransferAgencyId;
    }

    @Nonnull public String getOrderId() {
        return orderId;
    }

    @Nullable public Station getOriginStation() {
        return originStation;
    }

    @Nullable public String getPreviousTransferAgencyId() {
        return previousTransferAgencyId;
    }

    @Nonnull public Map<Integer, Integer> getSelectedProducts() {
        return selectedProducts;
    }

    @Nonnull public List<String> getSelectionKeys() {
        return selectionKeys;
    }

    @Nonnull public Long getStartTimestamp() {
        return startTimestamp;
    }

    public int getUnsupportedProductsCount() {
        return unsupportedProductsCount;
    }

    /**
     * Mutable, chained builder: each setter stores its argument and returns the same builder, and
     * nothing is checked until build. A builder can be reused; each build creates a new Order from
     * the values set so far.
     */
    public static class Builder {
        @Nullable private String orderId;
        @Nullable private String multiLegJourneyId;
        @Nullable private String previousTransferAgencyId;
        @Nullable private String nextTransferAgencyId;
        @Nullable private Long startTimeStamp;
        @Nullable private Map<Integer, Product> availableProducts;
        @Nullable private List<String> selectionKeys;
        @Nullable private Map<Integer, Integer> selectedProducts;
        /**
         * Defaults to 0 when never set, and build does not require it.
         */
        private int unsupportedProductsCount;
        @Nullable private Station originStation;
        @Nullable private Station destinationStation;
        @Nullable private String abtTravelTokenId;

        /**
         * Checks the five required values in a fixed order and throws on the first missing one, so
         * the message names only that value. For example, a builder given only an order id fails
         * with the startTimeStamp message even though the three collections are also unset.
         */
        @Nonnull
        public Order build() throws IllegalArgumentException {

            if (orderId == null) {
                throw new IllegalArgumentException("OrderId is null");
            }

            if (startTimeStamp == null) {
                throw new IllegalArgumentException("startTimeStamp is null");
            }

            if (selectionKeys == null) {
                throw new IllegalArgumentException("selectionKeys is null");
            }

            if (availableProducts == null) {
                throw new IllegalArgumentException("availableProducts is null");
            }

            if (selectedProducts == null) {
                throw new IllegalArgumentException("selectedProducts is null");
            }

            // Optional fields left unset pass through as null, and the count as 0.
            Order order = new Order(
                    orderId,
                    multiLegJourneyId,
                    previousTransferAgencyId,
                    nextTransferAgencyId,
                    startTimeStamp,
                    availableProducts,
                    selectionKeys,
                    selectedProducts,
                    unsupportedProductsCount,
                    originStation,
                    destinationStation,
                    abtTravelTokenId
            );

            return order;
        }

        @Nonnull
        public Order.Builder setAbtTravelTokenId(@Nullable String abtTravelTokenId) {
            this.abtTravelTokenId = abtTravelTokenId;
            return this;
        }

        @Nonnull
        public Order.Builder setAvailableProducts(@Nonnull Map<Integer, Product> availableProducts) {
            this.availableProducts = availableProducts;
            return this;
        }

        @Nonnull
        public Order.Builder setDestinationStation(@Nullable Station destinationStation) {
            this.destinationStation = destinationStation;
            return this;
        }

        @Nonnull
        public Order.Builder setMultiLegJourneyId(@Nullable String multiLegJourneyId) {
            this.multiLegJourneyId = multiLegJourneyId;
            return this;
        }

        @Nonnull
        public Order.Builder setNextTransferAgencyId(@Nullable String nextTransferAgencyId) {
            this.nextTransferAgencyId = nextTransferAgencyId;
            return this;
        }

        @Nonnull
        public Order.Builder setOrderId(@Nonnull String orderId) {
            this.orderId = orderId;
            return this;
        }

        @Nonnull
        public Order.Builder setOriginStation(@Nullable Station originStation) {
            this.originStation = originStation;
            return this;
        }

        @Nonnull
        public Order.Builder setPreviousTransferAgencyId(@Nullable String previousTransferAgencyId) {
            this.previousTransferAgencyId = previousTransferAgencyId;
            return this;
        }

        @Nonnull
        public Order.Builder setSelectedProducts(@Nonnull Map<Integer, Integer> selectedProducts) {
            this.selectedProducts = selectedProducts;
            return this;
        }

        @Nonnull
        public Order.Builder setSelectionKeys(@Nonnull List<String> selectionKeys) {
            this.selectionKeys = selectionKeys;
            return this;
        }

        @Nonnull
        public Order.Builder setStartTimeStamp(@Nonnull Long startTimeStamp) {
            this.startTimeStamp = startTimeStamp;
            return this;
        }

        /**
         * Any int is accepted, negatives included, and passed to Order unchanged.
         */
        @Nonnull
        public Order.Builder setUnsupportedProductsCount(int unsupportedProductsCount) {
            this.unsupportedProductsCount = unsupportedProductsCount;
            return this;
        }
    }
}
