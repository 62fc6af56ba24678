package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;

import java.util.function.Consumer;

import javax.annotation.Nonnull;

/**
 * Gives a ticket that the device found used or expired the time that happened, when the server did
 * not send one: the end of its last activation for a used ticket, the end of its validity period
 * otherwise. Refunded and cancelled tickets carry theirs from the server.
 */
public class FinalizationTimestampUpdater implements Consumer<Ticket> {

    @Override
    public void accept(@Nonnull final Ticket ticket) {
        // A timestamp that is already set is never overwritten by a derived one.
        if (ticket.getFinalizationTimestamp() != null) {
            return;
        }

        final TicketState state = ticket.getState();
        final Long validTo = ticket.getValidityPeriod().getValidToTimestamp();
        final Long activationEnd = ticket.getActivationDetails().getActivationEndTimestamp();
        // If a used ticket has no activation end, its validity end is used, and that may itself be
        // null.
        if (state == TicketState.USED) {
            ticket.setFinalizationTimestamp(activationEnd != null ? activationEnd : validTo);
        } else if (state == TicketState.EXPIRED) {
            // Live tickets and states other than used or expired are left without a finalization.
            ticket.setFinalizationTimestamp(validTo);
        }
    }
}
