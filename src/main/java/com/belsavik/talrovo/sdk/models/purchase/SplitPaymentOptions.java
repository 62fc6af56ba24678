/*
 * Holds a single minimum split-payment amount as a final long. Two options objects are equal, and
 * hash alike, only when the amounts match.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

public class SplitPaymentOptions {

    private final long minimumSplitPaymentAmount;

    public SplitPaymentOptions(final long minimumSplitPaymentAmount) {
        this.minimumSplitPaymentAmount = minimumSplitPaymentAmount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SplitPaymentOptions that = (SplitPaymentOptions) o;
        // Uses a primitive comparison, so no null case arises.
        return minimumSplitPaymentAmount == that.minimumSplitPaymentAmount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(minimumSplitPaymentAmount);
    }

    public long getMinimumSplitPaymentAmount() {
        return minimumSplitPaymentAmount;
    }

}
