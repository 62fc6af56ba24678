/*
 * A BrokerResponse subclass that adds one Price, which may be null. Equality and hashing combine
 * the superclass's result with that price.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.models.ticket.Price;

public class CalculateFeeResponse extends BrokerResponse {
    private final Price transactionFee;

    public CalculateFeeResponse(Price transactionFee) {
        this.transactionFee = transactionFee;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The inherited state must match before the prices are compared. Two null prices count as
        // equal.
        if (!super.equals(o)) return false;

        CalculateFeeResponse that = (CalculateFeeResponse) o;

        return transactionFee != null
            ? transactionFee.equals(that.transactionFee)
            : that.transactionFee == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes the price hash into the superclass hash with 31, using 0 for a null price.
        result = 31 * result + (transactionFee != null ? transactionFee.hashCode() : 0);
        return result;
    }

    public Price getTransactionFee() {
        return transactionFee;
    }
}
