/*
 * Holds the result of a stored-value top-up: an outcome string, an optional error, an optional
 * balance with its currency code, payment references, an optional purchase id and the request
 * reference. Every field is set once in the constructor. equals and hashCode use all seven fields;
 * the nullable ones are compared through Objects.equals and the rest through direct equals calls.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentReference;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TopUpStoredValueResponseV1 {

    /**
     * The balance is a boxed Integer that may be null. Objects.equals compares it by value, so two
     * separately created Integer objects holding 1500 are equal, which == would not guarantee.
     */
    @Nullable
    private final Integer balance;
    @Nullable
    private final String error;
    @Nonnull
    private final String outcome;
    /**
     * The currency code is held apart from the balance and may be null on its own; nothing in this
     * class ties the two together.
     */
    @Nullable
    private final String currencyCode;
    @Nonnull
    private final List<PaymentReference> paymentReferences;
    @Nullable
    private final String purchaseId;
    @Nonnull
    private final String requestReference;

    public TopUpStoredValueResponseV1(
            @Nullable final Integer balance,
            @Nullable final String error,
            @Nonnull final String outcome,
            @Nullable final String currencyCode,
            @Nonnull final List<PaymentReference> paymentReferences,
            @Nullable final String purchaseId,
            @Nonnull final String requestReference) {
        this.balance = balance;
        this.error = error;
        this.outcome = outcome;
        this.currencyCode = currencyCode;
        this.paymentReferences = paymentReferences;
        this.purchaseId = purchaseId;
        this.requestReference = requestReference;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final TopUpStoredValueResponseV1 that = (TopUpStoredValueResponseV1) o;

        if (!Objects.equals(balance, that.balance)) return false;
        if (!Objects.equals(error, that.error)) return false;
        if (!outcome.equals(that.outcome)) return false;
        if (!Objects.equals(currencyCode, that.currencyCode)) return false;
        if (!paymentReferences.equals(that.paymentReferences)) return false;
        if (!Objects.equals(purchaseId, that.purchaseId)) return false;
        return requestReference.equals(that.requestReference);
    }

    @Override
    public int hashCode() {
        // Objects.hash puts 0 in place of each null field, so an instance with no balance, error,
        // currency code or purchase id still hashes without throwing.
        return Objects.hash(
                balance, error, outcome, currencyCode, paymentReferences, purchaseId, requestReference);
    }

    @Nullable
    public Integer getBalance() {
        return balance;
    }

    @Nullable
    public String getCurrencyCode() {
        return currencyCode;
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
