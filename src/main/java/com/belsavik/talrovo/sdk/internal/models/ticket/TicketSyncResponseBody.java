/*
 * Mutable holder for three reply values (a list of RawTicket, a list of id strings named
 * ticketToDeletedIds, and a status string), compared field by field with null treated as a value
 * of its own.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.List;

public class TicketSyncResponseBody {

    private List<RawTicket> ticketList;
    private List<String> ticketToDeletedIds;
    private String status;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TicketSyncResponseBody that = (TicketSyncResponseBody) o;
        // Each list comparison uses List.equals, so order matters: ids [a, b] and [b, a] make two
        // bodies unequal.
        if (ticketList != null ? !ticketList.equals(that.ticketList) : that.ticketList != null) return false;
        if (ticketToDeletedIds != null ? !ticketToDeletedIds.equals(that.ticketToDeletedIds) : that.ticketToDeletedIds != null)
            return false;
        return status != null ? status.equals(that.status) : that.status == null;
    }

    @Override
    public int hashCode() {
        // Seeds with 0 rather than 1, so a body whose three fields are all null hashes to 0; each
        // later field multiplies the running value by 31 before adding its own hash.
        int result = ticketList != null ? ticketList.hashCode() : 0;
        result = 31 * result + (ticketToDeletedIds != null ? ticketToDeletedIds.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        return result;
    }

    public String getStatus() {
        return status;
    }

    public List<RawTicket> getTicketList() {
        return ticketList;
    }

    public List<String> getTicketToDeletedIds() {
        return ticketToDeletedIds;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTicketList(List<RawTicket> ticketList) {
        this.ticketList = ticketList;
    }

    public void setTicketToDeletedIds(List<String> ticketToDeletedIds) {
        this.ticketToDeletedIds = ticketToDeletedIds;
    }
}
