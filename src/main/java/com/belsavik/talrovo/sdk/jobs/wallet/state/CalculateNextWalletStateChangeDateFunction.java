/*
 * Finds the earliest next-state-change timestamp across a ticket list and returns it as a Date, or
 * null when there is none.
 */
package com.belsavik.talrovo.sdk.jobs.wallet.state;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Calculates the next wallet state change date.
 */
public class CalculateNextWalletStateChangeDateFunction {

    @Nullable
    public Date apply(@Nonnull final List<Ticket> tickets) {
        if (tickets.isEmpty()) {
            return null;
        }

        Long nextStateChangeTimestamp = tickets.get(0).getNextStateChangeTimestamp();

        for (Ticket ticket : tickets) {
            Long ticketNextStateChangeTimestamp = ticket.getNextStateChangeTimestamp();
            // tickets without a timestamp are skipped; otherwise keep the earliest one
            if (ticketNextStateChangeTimestamp != null
                    && (nextStateChangeTimestamp == null || ticketNextStateChangeTimestamp < nextStateChangeTimestamp)) {
                nextStateChangeTimestamp = ticketNextStateChangeTimestamp;
            }
        }

        if (nextStateChangeTimestamp == null) {
            return null;
        }

        return new Date(nextStateChangeTimestamp);
    }

}
