/*
 * Holds a ticket id, a timestamp and an activation count in final fields, with equality and
 * hashing over all three.
 */
package com.belsavik.talrovo.sdk.models.ticket_activation;

import java.util.Objects;

import javax.annotation.Nonnull;

public class TicketActivationRecord {

    @Nonnull
    private final String ticketId;
    @Nonnull
    private final Long timestamp;
    @Nonnull
    private final Integer activationCount;

    public TicketActivationRecord(
            @Nonnull final String ticketId,
            @Nonnull final Long timestamp,
            @Nonnull final Integer activationCount
    ) {
        this.ticketId = ticketId;
        this.timestamp = timestamp;
        this.activationCount = activationCount;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final TicketActivationRecord that = (TicketActivationRecord) o;
        // Calls equals directly on each field, so it relies on the @Nonnull contract: a null
        // ticketId, timestamp or activationCount in this object throws NullPointerException here.
        return (ticketId.equals(that.ticketId) &&
                timestamp.equals(that.timestamp) &&
                activationCount.equals(that.activationCount)
        );
    }

    @Override
    public int hashCode() {
        // Covers the same three fields as equals, so equal records share a hash code.
        return Objects.hash(ticketId, timestamp, activationCount);
    }

    @Nonnull
    public Integer getActivationCount() {
        return activationCount;
    }

    @Nonnull
    public String getTicketId() {
        return ticketId;
    }

    @Nonnull
    public Long getTimestamp() {
        return timestamp;
    }
}
