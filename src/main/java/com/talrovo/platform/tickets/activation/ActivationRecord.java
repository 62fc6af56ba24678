/*
 * Holds one ticket's id, activation count and activation timestamp, all set once in the
 * constructor and read back only through getters.
 */
package com.talrovo.platform.tickets.activation;

/**
 * holds the information of ticket activation for a single ticket
 */
public class ActivationRecord {
    private String ticketId;
    private long activationCount;
    private long timestamp;

    /**
     * The timestamp comes before the count here, unlike the field order, so swapping the two long
     * arguments still compiles.
     */
    public ActivationRecord(String ticketId, long ticketActivationTimestamp, long activationCount) {
        this.ticketId = ticketId;
        this.timestamp = ticketActivationTimestamp;
        this.activationCount = activationCount;
    }

    public long getActivationCount() {
        return activationCount;
    }

    public String getTicketId() {
        return ticketId;
    }

    public long getTimestamp() {
        return this.timestamp;
    }
}
