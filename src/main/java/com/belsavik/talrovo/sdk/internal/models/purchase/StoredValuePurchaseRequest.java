/*
 * Immutable stored value purchase request. It holds the ledger position, price, optional products,
 * reason, svaId, user identity and an optional order. The constructor also derives
 * storedValuePaymentRequestBody: when an order is given, it passes five of its own fields into a
 * new StoredValuePaymentRequestBody, and when order is null the body stays null. The body is
 * derived only from other final fields, so it always matches them. equals and hashCode still
 * include it alongside the seven stored fields.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.purchase.PaymentOrder;
import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class StoredValuePurchaseRequest {

    @Nonnull private final String ledgerPosition;
    @Nullable private final PaymentOrder order;
    @Nonnull private final Price price;
    @Nullable private final PaymentProducts paymentProducts;
    @Nonnull private final String reason;
    @Nonnull private final String svaId;
    @Nonnull private final UserIdentity userIdentity;
    /**
     * Derived in the constructor rather than passed in, and non-null exactly when order is
     * non-null.
     */
    @Nullable private final StoredValuePaymentRequestBody storedValuePaymentRequestBody;

    public StoredValuePurchaseRequest(@Nonnull final String ledgerPosition,
                                      @Nonnull final Price price,
                                      @Nullable final PaymentProducts paymentProducts,
                                      @Nonnull final String reason,
                                      @Nonnull final String svaId,
                                      @Nonnull final UserIdentity userIdentity,
                                      @Nullable final PaymentOrder order) {
        this.ledgerPosition = ledgerPosition;
        this.order = order;
        this.price = price;
        this.paymentProducts = paymentProducts;
        this.reason = reason;
        this.svaId = svaId;
        this.userIdentity = userIdentity;
        // For example, with an order set, getStoredValuePaymentRequestBody returns a body whose
        // getPrice is the same Price object as getPrice here. With order null it returns null,
        // even though price, reason and the other fields are present. paymentProducts and order
        // are never part of the body.
        this.storedValuePaymentRequestBody = order != null
                ? new StoredValuePaymentRequestBody(ledgerPosition, price, reason, svaId, userIdentity) : null;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final StoredValuePurchaseRequest that = (StoredValuePurchaseRequest) o;
        // The derived body follows entirely from order and the five fields passed into it, so
        // comparing it adds no new condition. Including it keeps equals covering every field of
        // the class.
        return Objects.equals(ledgerPosition, that.ledgerPosition) &&
                Objects.equals(order, that.order) &&
                Objects.equals(price, that.price) &&
                Objects.equals(paymentProducts, that.paymentProducts) &&
                Objects.equals(reason, that.reason) &&
                Objects.equals(storedValuePaymentRequestBody, that.storedValuePaymentRequestBody) &&
                Objects.equals(svaId, that.svaId) &&
                Objects.equals(userIdentity, that.userIdentity);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight values that equals compares, in the same order, so equal requests
        // always hash alike.
        return Objects.hash(ledgerPosition,
                order,
                price,
                paymentProducts,
                reason,
                storedValuePaymentRequestBody,
                svaId,
                userIdentity);
    }

    @Nonnull
    public String getLedgerPosition() {
        return ledgerPosition;
    }

    @Nullable
    public PaymentOrder getOrder() {
        return order;
    }

    @Nullable
    public PaymentProducts getPaymentProducts() {
        return paymentProducts;
    }

    @Nonnull
    public Price getPrice() {
        return price;
    }

    @Nonnull
    public String getReason() {
        return reason;
    }

    @Nullable
    public StoredValuePaymentRequestBody getStoredValuePaymentRequestBody() {
        return storedValuePaymentRequestBody;
    }

    @Nonnull
    public String getSvaId() {
        return svaId;
    }

    @Nonnull
    public UserIdentity getUserIdentity() {
        return userIdentity;
    }
}
