/*
 * Immutable result of a purchase call. It holds an outcome and request reference, annotated as
 * always present, a list of payment references, and an optional error, purchase id and list of raw
 * tickets. Values are set once through the constructor and read back unchanged through the
 * getters. Both lists are held by reference, so the caller's later edits to them are visible here.
 * equals and hashCode use all six fields through the Objects helpers, so a null in any field,
 * including the non-null-annotated ones, compares without throwing.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicket;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PurchaseResponseV1 {

    @Nullable private final String error;
    @Nonnull private final String outcome;
    @Nonnull private final List<PaymentReference> paymentReferences;
    @Nullable private final String purchaseId;
    @Nonnull private final String requestReference;
    /**
     * Objects.equals treats null and an empty list as different, so a response with null etickets
     * never equals one whose etickets list is empty.
     */
    @Nullable private final List<RawTicket> etickets;

    public PurchaseResponseV1(@Nullable final String error,
                              @Nonnull final String outcome,
                              @Nonnull final List<PaymentReference> paymentReferences,
                              @Nullable final String purchaseId,
                              @Nonnull final String requestReference,
                              @Nullable final List<RawTicket> etickets) {
        this.error = error;
        this.outcome = outcome;
        this.paymentReferences = paymentReferences;
        this.purchaseId = purchaseId;
        this.requestReference = requestReference;
        this.etickets = etickets;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PurchaseResponseV1 that = (PurchaseResponseV1) o;
        return Objects.equals(error, that.error) &&
                Objects.equals(outcome, that.outcome) &&
                Objects.equals(paymentReferences, that.paymentReferences) &&
                Objects.equals(purchaseId, that.purchaseId) &&
                Objects.equals(requestReference, that.requestReference) &&
                Objects.equals(etickets, that.etickets);
    }

    @Override
    public int hashCode() {
        // Objects.hash puts the six values in an array and folds them the same way Arrays.hashCode
        // does. Changing the field order changes the hash value, but equal instances still hash
        // alike as long as equals covers the same six fields.
        return Objects.hash(
                error,
                outcome,
                paymentReferences,
                purchaseId,
                requestReference,
                etickets);
    }

    @Nullable
    public String getError() {
        return error;
    }

    @Nullable
    public List<RawTicket> getEtickets() {
        return etickets;
    }

    @Nonnull
    public String getOutcome() {
        return outcome;
    }

    @Nonnull
    public List<PaymentReference> getPaymentReferences() {
        return paymentReferences;
    }

    @Nullable
    public String getPurchaseId() {
        return purchaseId;
    }

    @Nonnull
    public String getRequestReference() {
        return requestReference;
    }
}
