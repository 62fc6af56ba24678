/*
 * Immutable pair of an Auth3DSRequest and the PaymentProducts it goes with. Both are annotated
 * non-null, and equals and hashCode cover both fields.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;

import java.util.Objects;

import javax.annotation.Nonnull;

public class PurchaseRequestV2 {

    @Nonnull
    private final Auth3DSRequest auth3DSRequest;
    @Nonnull
    private final PaymentProducts products;

    public PurchaseRequestV2(@Nonnull final Auth3DSRequest auth3DSRequest,
                             @Nonnull final PaymentProducts products) {
        this.auth3DSRequest = auth3DSRequest;
        this.products = products;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PurchaseRequestV2 that = (PurchaseRequestV2) o;
        // auth3DSRequest is dereferenced directly, so equals depends on the non-null contract and
        // throws NullPointerException if null was passed to the constructor. products goes through
        // Objects.equals and tolerates null.
        return auth3DSRequest.equals(that.auth3DSRequest) &&
                Objects.equals(products, that.products);
    }

    @Override
    public int hashCode() {
        return Objects.hash(auth3DSRequest, products);
    }

    @Nonnull
    public Auth3DSRequest getAuth3DSRequest() {
        return auth3DSRequest;
    }

    @Nonnull
    public PaymentProducts getProducts() {
        return products;
    }
}
