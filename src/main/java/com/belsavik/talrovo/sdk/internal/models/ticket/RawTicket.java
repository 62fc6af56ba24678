/*
 * Immutable wrapper that keeps a ticket id, its ActivationDetails and the ticket's JSONObject side
 * by side, with equality and hashing over all three.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.Objects;

import javax.annotation.Nonnull;

import org.json.JSONObject;

public class RawTicket {
    @Nonnull
    private final String ticketId;

    @Nonnull
    private final ActivationDetails activationDetails;

    /**
     * Stored by reference, so later changes to the JSONObject by whoever holds it show through
     * getTicketJSON.
     */
    @Nonnull
    private final JSONObject ticketJSON;

    public RawTicket(
        @Nonnull final String ticketId,
        @Nonnull final ActivationDetails activationDetails,
        @Nonnull final JSONObject ticketJSON) {
        this.ticketId = ticketId;
        this.activationDetails = activationDetails;
        this.ticketJSON = ticketJSON;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RawTicket rawTicket = (RawTicket) o;
        // ActivationDetails is mutable, so two RawTickets can stop comparing equal after a setter
        // runs on the details of either one.
        return Objects.equals(ticketId, rawTicket.ticketId) &&
            Objects.equals(activationDetails, rawTicket.activationDetails) &&
            Objects.equals(ticketJSON, rawTicket.ticketJSON);
    }

    @Override
    public int hashCode() {
        // The hash follows the current state of the held ActivationDetails and JSONObject.
        return Objects.hash(ticketId, activationDetails, ticketJSON);
    }

    @Nonnull
    public ActivationDetails getActivationDetails() {
        return activationDetails;
    }

    @Nonnull
    public String getTicketId() {
        return ticketId;
    }

    @Nonnull
    public JSONObject getTicketJSON() {
        return ticketJSON;
    }
}
