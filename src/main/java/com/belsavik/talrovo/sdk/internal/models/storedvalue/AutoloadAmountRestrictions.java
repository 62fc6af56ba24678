/*
 * Immutable pair of lower and upper autoload amount bounds held as plain longs, compared and
 * hashed by value; nothing here requires minAmount to be at most maxAmount.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

public class AutoloadAmountRestrictions {

    private final long minAmount;
    private final long maxAmount;

    public AutoloadAmountRestrictions(final long minAmount, final long maxAmount) {
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
    }

    public long getMaxAmount() {
        return maxAmount;
    }

    public long getMinAmount() {
        return minAmount;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final AutoloadAmountRestrictions that = (AutoloadAmountRestrictions) o;
        return minAmount == that.minAmount && maxAmount == that.maxAmount;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes both longs, so for 100 and 500 it gives 31*(31+100)+500 = 4561.
        return Objects.hash(minAmount, maxAmount);
    }
}
