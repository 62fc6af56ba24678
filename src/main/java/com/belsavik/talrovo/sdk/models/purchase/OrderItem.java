/*
 * Immutable description of one order line: a product reference, a journey id, a quantity, and
 * optional origin and destination ids. Equality and hashCode both use all five fields, so items
 * can serve as map keys or set members.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Describes a single item in an order.
 */
public class OrderItem {

    @Nonnull
    private final String productRef;
    @Nonnull
    private final String journeyId;
    /**
     * Boxed Integer, so equals below compares it with equals() rather than ==; == on two Integer
     * objects compares references and can fail for equal values outside the small cached range.
     */
    @Nonnull
    private final Integer quantity;
    /**
     * Null when the item has no origin; equals uses Objects.equals here, so two null ids match.
     */
    @Nullable
    private final Integer originId;
    @Nullable
    private final Integer destinationId;

    /**
     * No validation is done, and equals dereferences productRef, journeyId and quantity directly,
     * so those three must be non-null.
     */
    public OrderItem(
            @Nonnull final String productRef,
            @Nonnull final String journeyId,
            @Nonnull final Integer quantity,
            @Nullable final Integer originId,
            @Nullable final Integer destinationId
    ) {
        this.productRef = productRef;
        this.journeyId = journeyId;
        this.quantity = quantity;
        this.originId = originId;
        this.destinationId = destinationId;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final OrderItem orderItem = (OrderItem) obj;
        return !(!productRef.equals(orderItem.productRef)
                || !journeyId.equals(orderItem.journeyId)
                || !quantity.equals(orderItem.quantity)
                || !Objects.equals(originId, orderItem.originId)
                || !Objects.equals(destinationId, orderItem.destinationId));
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                productRef,
                journeyId,
                quantity,
                originId,
                destinationId
        );
    }

    @Nullable
    public Integer getDestinationId() {
        return destinationId;
    }

    @Nonnull
    public String getJourneyId() {
        return journeyId;
    }

    @Nullable
    public Integer getOriginId() {
        return originId;
    }

    @Nonnull
    public String getProductRef() {
        return productRef;
    }

    @Nonnull
    public Integer getQuantity() {
        return quantity;
    }
}
