/*
 * Pairs a product id with a quantity as an immutable value compared by both numbers.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import javax.annotation.Nonnull;

public class LineItemSummary {

    @Nonnull
    private final Integer productId;

    @Nonnull
    private final Integer quantity;

    public LineItemSummary(@Nonnull Integer productId, @Nonnull Integer quantity) {
        this.productId = productId;
        this.quantity = quantity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LineItemSummary that = (LineItemSummary) o;
        // Integer.equals compares the numbers. Using == on two Integer objects would compare
        // references and can fail for values outside the small cached range.
        return productId.equals(that.productId) && quantity.equals(that.quantity);
    }

    @Override
    public int hashCode() {
        // For productId 5 and quantity 2 this gives 31 * 5 + 2 = 157, since an Integer hashes to
        // its own value.
        int result = productId.hashCode();
        result = 31 * result + quantity.hashCode();
        return result;
    }

    @Nonnull
    public Integer getProductId() {
        return productId;
    }

    @Nonnull
    public Integer getQuantity() {
        return quantity;
    }
}
