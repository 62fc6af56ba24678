/*
 * Carries the payload of an external payment request: the paying user's identity, a request
 * reference, the amount as a Price, and optional products and order details. Every field is final
 * and set once in the constructor, and equals and hashCode cover all five.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ExternalPaymentRequestBody {
    @Nonnull
    private final UserIdentity userIdentity;
    @Nonnull
    private final String requestReference;
    @Nonnull
    private final Price amount;
    @Nullable
    private final PaymentProducts products;
    @Nullable
    private final PaymentOrder order;

    public ExternalPaymentRequestBody(
            @Nonnull final UserIdentity userIdentity,
            @Nonnull final String requestReference,
            @Nonnull final Price amount,
            @Nullable final PaymentProducts products,
            @Nullable final PaymentOrder order) {
        this.userIdentity = userIdentity;
        this.requestReference = requestReference;
        this.amount = amount;
        // Either products or order may be null, and nothing here requires that at least one of
        // them be present.
        this.products = products;
        this.order = order;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final ExternalPaymentRequestBody that = (ExternalPaymentRequestBody) object;
        // Every field goes through Objects.equals, so this comparison does not throw even when a
        // @Nonnull field was given null. Two bodies that both lack products, or both lack an
        // order, compare equal on that field.
        return Objects.equals(userIdentity, that.userIdentity)
                && Objects.equals(requestReference, that.requestReference)
                && Objects.equals(amount, that.amount)
                && Objects.equals(products, that.products)
                && Objects.equals(order, that.order);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userIdentity, requestReference, amount, products, order);
    }

    @Nonnull
    public Price getAmount() {
        return amount;
    }

    @Nullable
    public PaymentOrder getOrder() {
        return order;
    }

    @Nullable
    public PaymentProducts getProducts() {
        return products;
    }

    @Nonnull
    public String getRequestReference() {
        return requestReference;
    }

    @Nonnull
    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

}
