/*
 * Maps a ticket's stored state to the timestamp at which that state is expected to end. BEFORE_VP
 * gives the validity start, LIVE and LIVE_UNUSABLE give the expected finalization, ACTIVE gives
 * the activation end, and every other state gives null.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.state;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CalculateNextTicketStateChangeTimestampFunction {

    @Nullable
    public Long apply(@Nonnull final Ticket ticket) {
        final TicketState state = ticket.getState();

        final Long timestamp;

        // The state is read as stored on the ticket, not recalculated, so a stale stored state
        // gives the timestamp of that stale state.
        switch (state) {
            case BEFORE_VP:
                timestamp = ticket.getValidityPeriod().getValidFromTimestamp();
                break;
            case LIVE:
            case LIVE_UNUSABLE:
                timestamp = ticket.getExpectedFinalizationTimestamp();
                break;

            case ACTIVE:
                timestamp = ticket.getActivationDetails().getActivationEndTimestamp();
                break;

            case USED:
            case EXPIRED:
            case UNKNOWN:
            default:
                timestamp = null;
        }
        return timestamp;
    }
}
