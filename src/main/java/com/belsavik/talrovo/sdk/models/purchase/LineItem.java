/*
 * Records one line of an order: a product summary, a quantity and the subtotal for that line,
 * compared by value in equals and hashCode.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Objects;

import javax.annotation.Nonnull;

public class LineItem {
    @Nonnull
    private final ProductSummary product;
    /**
     * Held as a boxed Integer. equals goes through Objects.equals, which compares the numeric
     * values, so two items with quantity 200 match even when the boxes are distinct objects. The
     * == operator could fail there, because 200 is outside the small range of cached Integer
     * values.
     */
    @Nonnull
    private final Integer quantity;
    @Nonnull
    private final Price subTotal;

    public LineItem(
            @Nonnull final ProductSummary product,
            @Nonnull final Integer quantity,
            @Nonnull final Price subTotal) {
        this.product = product;
        this.quantity = quantity;
        this.subTotal = subTotal;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final LineItem lineItem = (LineItem) object;
        return Objects.equals(product, lineItem.product)
                && Objects.equals(quantity, lineItem.quantity)
                && Objects.equals(subTotal, lineItem.subTotal);
    }

    @Override
    public int hashCode() {
        return Objects.hash(product, quantity, subTotal);
    }

    @Nonnull
    public ProductSummary getProduct() {
        return product;
    }

    @Nonnull
    public Integer getQuantity() {
        return quantity;
    }

    @Nonnull
    public Price getSubTotal() {
        return subTotal;
    }

}
