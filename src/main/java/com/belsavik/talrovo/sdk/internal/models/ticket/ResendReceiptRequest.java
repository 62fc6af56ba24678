/*
 * Mutable broker request that adds a single ticket id to the inherited BrokerRequest state; it is
 * created empty and the id is filled in through setTicketId.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

public class ResendReceiptRequest extends BrokerRequest {
    private String ticketId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Checking super.equals first means two requests with the same ticket id still differ when
        // their inherited fields differ.
        if (!super.equals(o)) return false;

        ResendReceiptRequest that = (ResendReceiptRequest) o;

        return ticketId != null ? ticketId.equals(that.ticketId) : that.ticketId == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null id contributes 0, which matches equals treating two null ids as equal.
        result = 31 * result + (ticketId != null ? ticketId.hashCode() : 0);
        return result;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }
}
