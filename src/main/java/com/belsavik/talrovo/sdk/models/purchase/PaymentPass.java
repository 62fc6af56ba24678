/*
 * Holds a product reference and a selection key as one immutable value, with both strings expected
 * to be non-null. Two passes are equal, and hash alike, only when both strings match, so a pass
 * can serve as a map key or set member. The constructor stores its arguments without checking
 * them.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

public class PaymentPass {

    @Nonnull
    private final String productRef;
    @Nonnull
    private final String selectionKey;

    public PaymentPass(
            @Nonnull final String productRef,
            @Nonnull final String selectionKey
    ) {
        this.productRef = productRef;
        this.selectionKey = selectionKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PaymentPass that = (PaymentPass) o;
        return Objects.equals(productRef, that.productRef)
                && Objects.equals(selectionKey, that.selectionKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(productRef, selectionKey);
    }

    @Nonnull
    public String getProductRef() {
        return productRef;
    }

    @Nonnull
    public String getSelectionKey() {
        return selectionKey;
    }

}
