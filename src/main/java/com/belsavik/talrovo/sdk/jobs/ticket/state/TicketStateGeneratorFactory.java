/*
 * Builds a TicketStateGenerator for each ticket, and every generator it creates shares the one
 * CalculateTicketStateFunction given to the constructor.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.state;

import com.belsavik.talrovo.sdk.internal.generators.TicketStateGenerator;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

public class TicketStateGeneratorFactory {
    private final CalculateTicketStateFunction calculateTicketStateFunction;

    public TicketStateGeneratorFactory(final CalculateTicketStateFunction calculateTicketStateFunction) {
        this.calculateTicketStateFunction = calculateTicketStateFunction;
    }

    public TicketStateGenerator create(final Ticket ticket) {
        return new TicketStateGenerator(ticket, calculateTicketStateFunction);
    }
}
