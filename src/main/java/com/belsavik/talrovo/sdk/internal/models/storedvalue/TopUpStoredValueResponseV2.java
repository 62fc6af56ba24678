/*
 * Holds the result of a top-up: an outcome, an optional error and purchase id, the request
 * reference and a list of payment transactions. The fields are fixed at construction, and equals
 * compares all five through Objects.equals, including the ones marked @Nonnull.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentTransaction;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TopUpStoredValueResponseV2 {

    @Nullable
    private final String error;
    @Nonnull
    private final String outcome;
    @Nullable
    private final String purchaseId;
    @Nonnull
    private final String requestReference;
    /**
     * The transactions list is stored, and returned by getTransactions, as the same reference;
     * equality compares it element by element in order.
     */
    @Nonnull
    private final List<PaymentTransaction> transactions;

    public TopUpStoredValueResponseV2(
            @Nullable final String error,
            @Nonnull final String outcome,
            @Nullable final String purchaseId,
            @Nonnull final String requestReference,
            @Nonnull final List<PaymentTransaction> transactions) {
        this.error = error;
        this.outcome = outcome;
        this.purchaseId = purchaseId;
        this.requestReference = requestReference;
        this.transactions = transactions;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final TopUpStoredValueResponseV2 that = (TopUpStoredValueResponseV2) o;

        // Because every comparison uses Objects.equals, equals never throws on a null field, even
        // where the annotation says the field cannot be null, and two nulls count as equal.
        if (!Objects.equals(error, that.error)) return false;
        if (!Objects.equals(outcome, that.outcome)) return false;
        if (!Objects.equals(purchaseId, that.purchaseId)) return false;
        if (!Objects.equals(requestReference, that.requestReference)) return false;
        return Objects.equals(transactions, that.transactions);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal instances always have equal
        // hashes; each null field contributes 0.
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
    public List<PaymentTransaction> getTransactions() {
        return transactions;
    }
}
