/*
 * Loads one ticket through GetTicketJob and builds its summary with TicketSummaryFactory,
 * forwarding a load failure unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.error.InternalError;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

import javax.annotation.Nonnull;

/**
 * Gets the summary of one ticket.
 */
public class GetTicketSummaryUseCase {

    @Nonnull
    private final GetTicketJob getTicketJob;
    @Nonnull
    private final TicketSummaryFactory ticketSummaryFactory;

    public GetTicketSummaryUseCase(@Nonnull final GetTicketJob getTicketJob,
                                   @Nonnull final TicketSummaryFactory ticketSummaryFactory) {
        this.getTicketJob = getTicketJob;
        this.ticketSummaryFactory = ticketSummaryFactory;
    }

    @Nonnull
    public JobResult<TicketSummary> getTicketSummary(@Nonnull final String ticketId) {
        final JobResult<Ticket> ticketResult = getTicketJob.execute(ticketId);
        // A failed load stops here, so the factory only ever sees a ticket that was loaded.
        if (ticketResult.hasFailed()) {
            return new JobResult<>(null, ticketResult.getFailure());
        }
        // A builder exception becomes the same InternalError that GetTicketSummaryListJob uses,
        // tagged with TicketSummaryFactory and carrying the exception's message, so single and
        // list summaries fail alike.
        try {
            return new JobResult<>(ticketSummaryFactory.create(ticketResult.getSuccess()), null);
        } catch (TicketSummaryBuilderException e) {
            return new JobResult<>(null, new InternalError(TicketSummaryFactory.class, e.getMessage()));
        }
    }
}
