/*
 * Mutable holder for a single list of TicketSyncData entries, with value equality based on that
 * list alone.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.List;

public class TicketSyncRequestBody {

    private List<TicketSyncData> ticketSyncData;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TicketSyncRequestBody body = (TicketSyncRequestBody) o;
        // Delegates to List.equals, so two bodies match only when their lists hold equal elements
        // in the same order; two null lists also match.
        return ticketSyncData != null
                ? ticketSyncData.equals(body.ticketSyncData)
                : body.ticketSyncData == null;
    }

    @Override
    public int hashCode() {
        return ticketSyncData != null ? ticketSyncData.hashCode() : 0;
    }

    public List<TicketSyncData> getTicketSyncData() {
        return ticketSyncData;
    }

    public void setTicketSyncData(List<TicketSyncData> ticketSyncData) {
        this.ticketSyncData = ticketSyncData;
    }
}
