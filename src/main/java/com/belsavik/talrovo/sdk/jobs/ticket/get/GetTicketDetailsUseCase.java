/*
 * Returns one ticket's public details. It checks the entitlement first, then loads the ticket
 * through GetTicketJob and hands it to TicketDetailsFactory, forwarding the first failure met as
 * the result's error.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;

import javax.annotation.Nonnull;

/**
 * Gets the details of one ticket; needs the ticket-details entitlement.
 */
public class GetTicketDetailsUseCase {

    @Nonnull
    private final GetTicketJob getTicketJob;
    @Nonnull
    private final ApiEntitlements apiEntitlements;
    @Nonnull
    private final TicketDetailsFactory ticketDetailsFactory;

    public GetTicketDetailsUseCase(@Nonnull final GetTicketJob getTicketJob,
                                   @Nonnull final ApiEntitlements apiEntitlements,
                                   @Nonnull final TicketDetailsFactory ticketDetailsFactory) {
        this.getTicketJob = getTicketJob;
        this.apiEntitlements = apiEntitlements;
        this.ticketDetailsFactory = ticketDetailsFactory;
    }

    @Nonnull
    public JobResult<TicketDetails> execute(@Nonnull final String ticketId) {
        // Checked before anything else, so a caller without the entitlement gets the shared error
        // from GetAllTicketDetailsUseCase and GetTicketJob is never called.
        if (!apiEntitlements.hasTicketDetails()) {
            return new JobResult<>(null, GetAllTicketDetailsUseCase.entitlementRequiredError());
        }

        final JobResult<Ticket> ticketResult = getTicketJob.execute(ticketId);
        if (ticketResult.hasFailed()) {
            return new JobResult<>(null, ticketResult.getFailure());
        }
        // The factory's result is returned as is, so its own failures, such as a usage period or
        // currency problem, reach the caller unchanged.
        return ticketDetailsFactory.convert(ticketResult.getSuccess());
    }
}
