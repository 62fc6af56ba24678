/*
 * Pairs a required threshold and amount, both Money, used to create an autoload. The object is
 * immutable and is compared and hashed on both values.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Objects;

import javax.annotation.Nonnull;

public class CreateAutoloadRequest {

    @Nonnull
    private final Money threshold;
    @Nonnull
    private final Money amount;

    public CreateAutoloadRequest(@Nonnull final Money threshold, @Nonnull final Money amount) {
        this.threshold = threshold;
        this.amount = amount;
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
        final CreateAutoloadRequest that = (CreateAutoloadRequest) o;
        // Objects.equals is used even though both fields are marked Nonnull, so a null on both
        // sides still compares equal instead of throwing.
        return Objects.equals(threshold, that.threshold)
                && Objects.equals(amount, that.amount);
    }

    @Override
    public int hashCode() {
        return Objects.hash(threshold, amount);
    }
}
