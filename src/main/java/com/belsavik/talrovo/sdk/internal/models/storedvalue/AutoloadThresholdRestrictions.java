/*
 * Immutable lower and upper balance bounds for an autoload threshold, held as longs and compared
 * and hashed by value; nothing here checks that minBalance does not exceed maxBalance.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

public class AutoloadThresholdRestrictions {

    private final long minBalance;
    private final long maxBalance;

    public AutoloadThresholdRestrictions(final long minBalance, final long maxBalance) {
        this.minBalance = minBalance;
        this.maxBalance = maxBalance;
    }

    public long getMaxBalance() {
        return maxBalance;
    }

    public long getMinBalance() {
        return minBalance;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final AutoloadThresholdRestrictions that = (AutoloadThresholdRestrictions) o;
        // Both bounds must match, so a pair with swapped values, such as 10 and 50 versus 50 and
        // 10, is unequal.
        return minBalance == that.minBalance && maxBalance == that.maxBalance;
    }

    @Override
    public int hashCode() {
        return Objects.hash(minBalance, maxBalance);
    }
}
