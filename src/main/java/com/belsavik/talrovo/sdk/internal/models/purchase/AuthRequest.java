/*
 * Describes one authorization request: an amount, a single Payment, a request reference, a Rider
 * and an AuthRequestReason, all required and fixed at construction. Unlike Auth3DSRequest, it
 * carries one transaction rather than a list and uses Rider instead of UserIdentity.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Objects;

import javax.annotation.Nonnull;

public class AuthRequest {
    @Nonnull
    private final Price amount;
    @Nonnull
    private final Payment transaction;
    @Nonnull
    private final String requestReference;
    @Nonnull
    private final Rider rider;
    @Nonnull
    private final AuthRequestReason reason;

    /**
     * Stores the five arguments as given, without null checks. The annotations are the only guard.
     */
    public AuthRequest(@Nonnull final Price amount,
                       @Nonnull final Payment transaction,
                       @Nonnull final String requestReference,
                       @Nonnull final Rider rider,
                       @Nonnull final AuthRequestReason reason) {
        this.amount = amount;
        this.transaction = transaction;
        this.requestReference = requestReference;
        this.rider = rider;
        this.reason = reason;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AuthRequest that = (AuthRequest) o;

        // The reason compares by enum identity, so a request built with UNKNOWN never equals one
        // built with VERIFY or LINK, even when every other field matches.
        return (Objects.equals(this.amount, that.amount)
                && Objects.equals(this.transaction, that.transaction)
                && Objects.equals(this.requestReference, that.requestReference)
                && Objects.equals(this.rider, that.rider)
                && Objects.equals(this.reason, that.reason));
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields as equals, in the same order.
        return Objects.hash(amount, transaction, requestReference, rider, reason);
    }

    @Nonnull
    public Price getAmount() {
        return amount;
    }

    @Nonnull
    public AuthRequestReason getReason() {
        return reason;
    }

    @Nonnull
    public String getRequestReference() {
        return requestReference;
    }

    @Nonnull
    public Rider getRider() {
        return rider;
    }

    @Nonnull
    public Payment getTransaction() {
        return transaction;
    }
}
