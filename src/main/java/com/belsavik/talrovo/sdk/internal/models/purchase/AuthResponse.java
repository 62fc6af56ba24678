/*
 * Holds an authorization result: a required outcome string, a request reference and a list of
 * AuthTransaction entries, plus an optional error and an optional purchase id. All five values are
 * fixed at construction and take part in value equality.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AuthResponse {
    @Nullable
    private final String error;
    @Nonnull
    private final String outcome;
    @Nullable
    private final String purchaseId;
    @Nonnull
    private final String requestReference;
    @Nonnull
    private final List<AuthTransaction> transactions;

    /**
     * error and purchaseId may be null. The other three are expected to be non-null but are stored
     * unchecked, and the list is kept by reference.
     */
    public AuthResponse(@Nullable String error,
                        @Nonnull String outcome,
                        @Nullable String purchaseId,
                        @Nonnull String requestReference,
                        @Nonnull List<AuthTransaction> transactions) {
        this.error = error;
        this.outcome = outcome;
        this.purchaseId = purchaseId;
        this.requestReference = requestReference;
        this.transactions = transactions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AuthResponse that = (AuthResponse) o;

        // Objects.equals makes every comparison null-safe, so a null error matches only another
        // null error. The transaction lists must match in both order and content.
        return (Objects.equals(this.error, that.error)
                && Objects.equals(this.outcome, that.outcome)
                && Objects.equals(this.purchaseId, that.purchaseId)
                && Objects.equals(this.requestReference, that.requestReference)
                && Objects.equals(this.transactions, that.transactions));
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal responses hash alike.
        return Objects.hash(error, outcome, purchaseId, requestReference, transactions);
    }

    @Nullable
    public String getError() {
        return error;
    }

    @Nonnull
    public String getOutcome() {
        return outcome;
    }

    @Nullable
    public String getPurchaseId() {
        return purchaseId;
    }

    @Nonnull
    public String getRequestReference() {
        return requestReference;
    }

    @Nonnull
    public List<AuthTransaction> getTransactions() {
        return transactions;
    }
}
