/*
 * Immutable result of a purchase call that reports its payments as a list of PaymentTransaction
 * entries. Compared with PurchaseResponseV1, purchaseId here is annotated non-null and there is no
 * ticket list. Only error is optional. The other four fields are annotated non-null, and equals
 * depends on that.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PurchaseResponseV2 {

    @Nullable private final String error;
    @Nonnull private final String outcome;
    @Nonnull private final List<PaymentTransaction> transactions;
    @Nonnull private final String purchaseId;
    @Nonnull private final String requestReference;

    public PurchaseResponseV2(@Nullable final String error,
                              @Nonnull final String outcome,
                              @Nonnull final List<PaymentTransaction> transactions,
                              @Nonnull final String purchaseId,
                              @Nonnull String requestReference) {
        this.error = error;
        this.outcome = outcome;
        this.transactions = transactions;
        this.purchaseId = purchaseId;
        this.requestReference = requestReference;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PurchaseResponseV2 that = (PurchaseResponseV2) o;
        // Only error is compared null-safely. outcome, transactions, purchaseId and
        // requestReference are dereferenced on this side, so equals throws NullPointerException if
        // any of them was constructed as null. The non-null contract is therefore a precondition
        // for comparing instances.
        return Objects.equals(error, that.error) &&
                outcome.equals(that.outcome) &&
                transactions.equals(that.transactions) &&
                purchaseId.equals(that.purchaseId) &&
                requestReference.equals(that.requestReference);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, in the same order, so equal instances
        // always hash alike.
        return Objects.hash(
                error,
                outcome,
                transactions,
                purchaseId,
                requestReference);
    }

    @Nullable
    public String getError() {
        return error;
    }

    @Nonnull
    public String getOutcome() {
        return outcome;
    }

    @Nonnull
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
