package com.belsavik.talrovo.sdk.internal.generators;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.jobs.ticket.state.CalculateTicketStateFunction;

/**
 * Generates the state of a given {@link Ticket}.
 */
public class TicketStateGenerator {

    /**
     * The ticket is fixed at construction, so every call to generateTicketState evaluates the same
     * ticket; a different ticket needs a new generator.
     */
    private final Ticket ticket;
    private final CalculateTicketStateFunction calculateTicketStateFunction;

    public TicketStateGenerator(final Ticket ticket,
            final CalculateTicketStateFunction calculateTicketStateFunction) {
        this.ticket = ticket;
        this.calculateTicketStateFunction = calculateTicketStateFunction;
    }

    /**
     * Generates the {@link TicketState} for the instance of {@link TicketStateGenerator}.
     */
    public TicketState generateTicketState() {
        // The state is recomputed on each call rather than cached, so results can change between
        // calls if the function depends on time or other outside state.
        return this.calculateTicketStateFunction.apply(this.ticket);
    }
}
