/*
 * Immutable body of a stored value payment: ledger position, price, reason, svaId and user
 * identity, all annotated non-null. In this document it is built only by
 * StoredValuePurchaseRequest, which passes in its own five matching fields when an order is
 * present, so both objects share the same values. equals and hashCode cover all five fields and
 * tolerate null.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Objects;

import javax.annotation.Nonnull;

public class StoredValuePaymentRequestBody {

    @Nonnull private final String ledgerPosition;
    @Nonnull private final Price price;
    @Nonnull private final String reason;
    @Nonnull private final String svaId;
    @Nonnull private final UserIdentity userIdentity;

    /**
     * The parameter order is ledgerPosition, price, reason, svaId, userIdentity, which matches the
     * call in StoredValuePurchaseRequest. Three of the five are Strings, so swapping reason and
     * svaId still compiles; keep the call site in step when editing.
     */
    public StoredValuePaymentRequestBody(@Nonnull final String ledgerPosition,
                                         @Nonnull final Price price,
                                         @Nonnull final String reason,
                                         @Nonnull final String svaId,
                                         @Nonnull final UserIdentity userIdentity) {
        this.ledgerPosition = ledgerPosition;
        this.price = price;
        this.reason = reason;
        this.svaId = svaId;
        this.userIdentity = userIdentity;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final StoredValuePaymentRequestBody that = (StoredValuePaymentRequestBody) o;
        // Every field goes through Objects.equals, so equals does not throw even if a
        // non-null-annotated field was given null.
        return Objects.equals(ledgerPosition, that.ledgerPosition) &&
                Objects.equals(price, that.price) &&
                Objects.equals(reason, that.reason) &&
                Objects.equals(svaId, that.svaId) &&
                Objects.equals(userIdentity, that.userIdentity);
    }

    @Override
    public int hashCode() {
        // Hashes the same five values that equals compares, in declaration order, so equal bodies
        // always hash alike.
        return Objects.hash(ledgerPosition, price, reason, svaId, userIdentity);
    }

    @Nonnull
    public String getLedgerPosition() {
        return ledgerPosition;
    }

    @Nonnull
    public Price getPrice() {
        return price;
    }

    @Nonnull
    public String getReason() {
        return reason;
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
