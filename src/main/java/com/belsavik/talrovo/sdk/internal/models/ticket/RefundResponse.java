/*
 * Holds the list of RawTicket values for a refund, stored by reference as passed in, with equality
 * over that list.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.List;
import java.util.Objects;

public class RefundResponse {

    private final List<RawTicket> refundedTickets;

    public RefundResponse(final List<RawTicket> refundedTickets) {
        this.refundedTickets = refundedTickets;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RefundResponse that = (RefundResponse) o;
        // Objects.equals lets two responses with null lists compare equal; non-null lists compare
        // element by element through RawTicket.equals.
        return Objects.equals(refundedTickets, that.refundedTickets);
    }

    @Override
    public int hashCode() {
        return Objects.hash(refundedTickets);
    }

    public List<RawTicket> getRefundedTickets() {
        return refundedTickets;
    }
}
