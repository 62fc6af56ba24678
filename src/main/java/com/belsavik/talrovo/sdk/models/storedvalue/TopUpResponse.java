/*
 * Immutable outcome of a stored-value top-up: a required result string, optional purchase and
 * merchant identifiers, and an optional resulting balance. It is filled in by a single constructor
 * call and then only read through getters. equals and hashCode cover all four fields.
 */
package com.belsavik.talrovo.sdk.models.storedvalue;

import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TopUpResponse {

    @Nonnull private final String result;
    @Nullable private final String purchaseId;
    @Nullable private final String merchantReference;
    @Nullable private final Money balance;

    public TopUpResponse(
            @Nonnull final String result,
            @Nullable final String purchaseId,
            @Nullable final String merchantReference,
            @Nullable final Money balance) {
        this.result = result;
        this.purchaseId = purchaseId;
        this.merchantReference = merchantReference;
        this.balance = balance;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final TopUpResponse that = (TopUpResponse) o;
        // result is compared directly because it is @Nonnull; the other three fields may be null
        // and use Objects.equals, so two nulls match.
        return result.equals(that.result)
                && Objects.equals(purchaseId, that.purchaseId)
                && Objects.equals(merchantReference, that.merchantReference)
                && Objects.equals(balance, that.balance);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals.
        return Objects.hash(result, purchaseId, merchantReference, balance);
    }

    @Nullable
    public Money getBalance() {
        return balance;
    }

    @Nullable
    public String getMerchantReference() {
        return merchantReference;
    }

    @Nullable
    public String getPurchaseId() {
        return purchaseId;
    }

    @Nonnull
    public String getResult() {
        return result;
    }
}
