/*
 * A BrokerRequest subclass that adds one list of LineItemSummary values, which may be null.
 * Equality combines the superclass's check with the list, and the inner Factory builds instances.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

import java.util.List;

import javax.annotation.Nonnull;

public class CalculateFeeRequest extends BrokerRequest {

    private final List<LineItemSummary> lineItemSummaries;

    public CalculateFeeRequest(List<LineItemSummary> lineItemSummaries) {
        this.lineItemSummaries = lineItemSummaries;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The inherited state must match first; then the lists are compared null-safely, element
        // by element in order.
        if (!super.equals(o)) return false;

        CalculateFeeRequest that = (CalculateFeeRequest) o;

        return lineItemSummaries != null
            ? lineItemSummaries.equals(that.lineItemSummaries)
            : that.lineItemSummaries == null;

    }

    @Override
    public int hashCode() {
        // Starts from the superclass hash so inherited fields count, then folds in the list with
        // 31. A null list adds 0.
        int result = super.hashCode();
        result = 31 * result + (lineItemSummaries != null ? lineItemSummaries.hashCode() : 0);
        return result;
    }

    public List<LineItemSummary> getLineItemSummaries() {
        return lineItemSummaries;
    }

    /**
     * create returns a new request on each call and passes the list through unchanged.
     */
    public static class Factory {

        @Nonnull
        public CalculateFeeRequest create(List<LineItemSummary> lineItemSummaries) {
            return new CalculateFeeRequest(lineItemSummaries);
        }
    }
}
