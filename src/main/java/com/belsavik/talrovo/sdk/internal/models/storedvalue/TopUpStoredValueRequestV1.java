/*
 * Bundles the data for a stored-value top-up request: the amount as Money, a list of payments, a
 * reason, a request reference, a ledger position, an svaId and the user identity. All seven fields
 * are non-null by contract, set once by the constructor and exposed only through getters. equals
 * and hashCode cover every field, so two requests match only when all seven values are equal.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.models.common.Money;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class TopUpStoredValueRequestV1 {

    @Nonnull
    private final Money amount;
    /**
     * The payments list is stored as given, and getPayments returns that same reference; equality
     * compares the lists element by element in order, as List.equals does.
     */
    @Nonnull
    private final List<Payment> payments;
    @Nonnull
    private final String reason;
    @Nonnull
    private final String requestReference;
    @Nonnull
    private final String ledgerPosition;
    @Nonnull
    private final String svaId;
    @Nonnull
    private final UserIdentity userIdentity;

    /**
     * Four String parameters sit next to each other (reason, requestReference, ledgerPosition,
     * svaId), so callers must pass them in exactly this order, because the compiler cannot catch a
     * swap.
     */
    public TopUpStoredValueRequestV1(
            @Nonnull final Money amount,
            @Nonnull final List<Payment> payments,
            @Nonnull final String reason,
            @Nonnull final String requestReference,
            @Nonnull final String ledgerPosition,
            @Nonnull final String svaId,
            @Nonnull final UserIdentity userIdentity) {
        this.amount = amount;
        this.payments = payments;
        this.reason = reason;
        this.requestReference = requestReference;
        this.ledgerPosition = ledgerPosition;
        this.svaId = svaId;
        this.userIdentity = userIdentity;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final TopUpStoredValueRequestV1 that = (TopUpStoredValueRequestV1) o;

        // Each field is compared with a direct equals call, so a null that got past the @Nonnull
        // contract throws NullPointerException.
        if (!amount.equals(that.amount)) return false;
        if (!payments.equals(that.payments)) return false;
        if (!reason.equals(that.reason)) return false;
        if (!requestReference.equals(that.requestReference)) return false;
        if (!ledgerPosition.equals(that.ledgerPosition)) return false;
        if (!svaId.equals(that.svaId)) return false;
        return userIdentity.equals(that.userIdentity);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                amount, payments, reason, requestReference, ledgerPosition, svaId, userIdentity);
    }

    @Nonnull
    public Money getAmount() {
        return amount;
    }

    @Nonnull
    public String getLedgerPosition() {
        return ledgerPosition;
    }

    @Nonnull
    public List<Payment> getPayments() {
        return payments;
    }

    @Nonnull
    public String getReason() {
        return reason;
    }

    @Nonnull
    public String getRequestReference() {
        return requestReference;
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
