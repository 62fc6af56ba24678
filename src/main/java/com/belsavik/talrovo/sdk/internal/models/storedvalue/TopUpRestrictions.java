/*
 * Holds a minimum and a maximum as raw long values, stored as given at construction; equals and
 * hashCode both use the two values.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

public class TopUpRestrictions {

    private final long min;
    private final long max;

    public TopUpRestrictions(final long min, final long max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final TopUpRestrictions that = (TopUpRestrictions) o;

        // Objects.equals boxes each long to Long and compares by value, which gives the same
        // result as ==; for example, 500 and 500 are equal.
        if (!Objects.equals(min, that.min)) return false;
        return Objects.equals(max, that.max);
    }

    @Override
    public int hashCode() {
        return Objects.hash(min, max);
    }

    public long getMax() {
        return max;
    }

    public long getMin() {
        return min;
    }
}
