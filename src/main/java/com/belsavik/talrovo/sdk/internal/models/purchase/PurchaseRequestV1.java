/*
 * Immutable value holder for one purchase request. The constructor stores the amount, description,
 * payment list, optional products, request reference, user identity and optional order, and each
 * getter returns its field unchanged. equals and hashCode both cover all seven fields and accept
 * null in any of them, so requests built from equal parts compare equal and hash alike. The
 * payments list is kept by reference. Later changes the caller makes to that list show through
 * getPayments and change the result of equals.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.purchase.PaymentOrder;
import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

public class PurchaseRequestV1 {

    private final UserIdentity userIdentity;
    private final String requestReference;
    private final Price amount;
    private final String description;
    private final List<Payment> payments;
    @Nullable private final PaymentProducts products;
    @Nullable private final PaymentOrder order;

    /**
     * The constructor parameters are not in field order: amount comes first and userIdentity is
     * next to last. description and requestReference are both Strings, so swapping them at a call
     * site still compiles; check call sites when editing this signature.
     */
    public PurchaseRequestV1(final Price amount,
                             final String description,
                             final List<Payment> payments,
                             @Nullable final PaymentProducts products,
                             final String requestReference,
                             final UserIdentity userIdentity,
                             @Nullable final PaymentOrder order) {
        this.userIdentity = userIdentity;
        this.requestReference = requestReference;
        this.amount = amount;
        this.description = description;
        this.payments = payments;
        this.products = products;
        this.order = order;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // PurchaseRequestV1, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PurchaseRequestV1 that = (PurchaseRequestV1) o;
        return Objects.equals(userIdentity, that.userIdentity) &&
                Objects.equals(requestReference, that.requestReference) &&
                Objects.equals(amount, that.amount) &&
                Objects.equals(description, that.description) &&
                Objects.equals(payments, that.payments) &&
                Objects.equals(products, that.products) &&
                Objects.equals(order, that.order);
    }

    @Override
    public int hashCode() {
        // This applies a 31-multiplier fold over the same seven fields that equals compares, and
        // each null field contributes 0. For example, if only requestReference is non-null with
        // hash h, the result is h multiplied by 31 five times, wrapping on int overflow.
        int result = userIdentity != null ? userIdentity.hashCode() : 0;
        result = 31 * result + (requestReference != null ? requestReference.hashCode() : 0);
        result = 31 * result + (amount != null ? amount.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (payments != null ? payments.hashCode() : 0);
        result = 31 * result + (products != null ? products.hashCode() : 0);
        result = 31 * result + (order != null ? order.hashCode() : 0);
        return result;
    }

    public Price getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    @Nullable
    public PaymentOrder getOrder() {
        return order;
    }

    public List<Payment> getPayments() {
        return payments;
    }

    @Nullable
    public PaymentProducts getProducts() {
        return products;
    }

    public String getRequestReference() {
        return requestReference;
    }

    public UserIdentity getUserIdentity() {
        return userIdentity;
    }
}
