/*
 * Holds an account id with an autoload threshold and amount, as an immutable value. Unlike
 * AutoloadInternal, it has no autoload id, status or timestamps, and equality and hashing use all
 * three of its fields.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Objects;

import javax.annotation.Nonnull;

public class PendingAutoload {

    @Nonnull
    private final String accountId;
    @Nonnull
    private final Money threshold;
    @Nonnull
    private final Money amount;

    /**
     * Fields are assigned without checks, and the Nonnull marks are not enforced at runtime, so
     * callers must supply all three values.
     */
    public PendingAutoload(
            @Nonnull final String accountId,
            @Nonnull final Money threshold,
            @Nonnull final Money amount) {
        this.accountId = accountId;
        this.threshold = threshold;
        this.amount = amount;
    }

    @Nonnull
    public String getAccountId() {
        return accountId;
    }

    @Nonnull
    public Money getAmount() {
        return amount;
    }

    @Nonnull
    public Money getThreshold() {
        return threshold;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PendingAutoload that = (PendingAutoload) o;
        // Objects.equals is used for every field, so nulls on both sides match and a null on only
        // one side fails the comparison.
        return Objects.equals(accountId, that.accountId)
                && Objects.equals(threshold, that.threshold)
                && Objects.equals(amount, that.amount);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accountId, threshold, amount);
    }
}
