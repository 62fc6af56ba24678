/*
 * Converts tickets to wallet summaries one by one through TicketSummaryFactory, keeping the input
 * order. An empty list gives an empty success.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.error.InternalError;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Makes the summaries of a list of tickets, in the same order; one ticket that cannot be
 * summarised fails the whole list.
 */
public class GetTicketSummaryListJob {

    @Nonnull
    private final TicketSummaryFactory ticketSummaryFactory;

    public GetTicketSummaryListJob(@Nonnull final TicketSummaryFactory ticketSummaryFactory) {
        this.ticketSummaryFactory = ticketSummaryFactory;
    }

    @Nonnull
    public JobResult<List<TicketSummary>> execute(@Nonnull final List<Ticket> tickets) {
        // Sized to the ticket count, since each success adds exactly one summary.
        final List<TicketSummary> summaries = new ArrayList<>(tickets.size());
        try {
            for (final Ticket ticket : tickets) {
                summaries.add(ticketSummaryFactory.create(ticket));
            }
        } catch (TicketSummaryBuilderException e) {
            // The first builder exception stops the loop and the summaries made so far are
            // dropped. The error is an InternalError tagged with TicketSummaryFactory and the
            // exception's message.
            return new JobResult<>(null, new InternalError(TicketSummaryFactory.class, e.getMessage()));
        }
        return new JobResult<>(summaries, null);
    }
}
