/*
 * Holds a currency code with long lower and upper limits, as an immutable value compared and
 * hashed on all three fields.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

import javax.annotation.Nonnull;

public class Restrictions {

    @Nonnull
    private final String currencyCode;
    private final long lowerLimit;
    private final long upperLimit;

    /**
     * No check ties the two limits together, so lowerLimit may exceed upperLimit; keeping them in
     * order is left to whoever builds the value.
     */
    public Restrictions(@Nonnull final String currencyCode,
                        final long lowerLimit,
                        final long upperLimit) {
        this.currencyCode = currencyCode;
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
    }

    @Nonnull
    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getLowerLimit() {
        return lowerLimit;
    }

    public long getUpperLimit() {
        return upperLimit;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Restrictions that = (Restrictions) o;
        // Both limits and the currency must match, so limits of 500 and 10000 in one currency are
        // unequal to the same numbers in another currency.
        return Objects.equals(currencyCode, that.currencyCode)
                && lowerLimit == that.lowerLimit
                && upperLimit == that.upperLimit;
    }

    @Override
    public int hashCode() {
        return Objects.hash(currencyCode, lowerLimit, upperLimit);
    }
}
