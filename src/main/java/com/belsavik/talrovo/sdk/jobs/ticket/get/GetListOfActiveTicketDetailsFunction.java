/*
 * Filters ticket details down to those whose state parses to an active TicketState, collecting the
 * matches into a new list so the input list is left unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.annotation.Nonnull;

/**
 * Keeps the details of the tickets that are active now, in their order.
 */
public class GetListOfActiveTicketDetailsFunction implements Function<List<TicketDetails>, List<TicketDetails>> {

    @Nonnull
    @Override
    public List<TicketDetails> apply(@Nonnull final List<TicketDetails> ticketDetailsList) {
        final List<TicketDetails> activeTicketDetails = new ArrayList<>();
        for (final TicketDetails ticketDetails : ticketDetailsList) {
            // The state is held as a string, so it is parsed before the active check.
            if (TicketState.parse(ticketDetails.getState()).isActive()) {
                activeTicketDetails.add(ticketDetails);
            }
        }
        return activeTicketDetails;
    }
}
