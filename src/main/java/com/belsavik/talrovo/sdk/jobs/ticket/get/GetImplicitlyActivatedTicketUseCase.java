/*
 * Fetches one ticket. If it is flagged for implicit activation and is LIVE, it is activated
 * through ActivateTicketJob and fetched again; any other ticket is returned as first fetched. Each
 * instance is bound to one ticket id and is made by the Factory. A failed fetch or a failed
 * activation is passed on to the caller.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.ActivateTicketJob;

import javax.annotation.Nonnull;

/**
 * Gets a ticket for display. A ticket activated implicitly, by being shown, is activated first
 * when it is live, and then got again in its active state.
 */
public class GetImplicitlyActivatedTicketUseCase implements UseCase<Ticket> {

    @Nonnull
    private final GetTicketJob getTicketJob;
    @Nonnull
    private final ActivateTicketJob activateTicketJob;
    @Nonnull
    private final String ticketId;

    GetImplicitlyActivatedTicketUseCase(@Nonnull final GetTicketJob getTicketJob,
                                        @Nonnull final ActivateTicketJob activateTicketJob,
                                        @Nonnull final String ticketId) {
        this.getTicketJob = getTicketJob;
        this.activateTicketJob = activateTicketJob;
        this.ticketId = ticketId;
    }

    @Nonnull
    @Override
    public JobResult<Ticket> execute() {
        final JobResult<Ticket> ticketResult = getTicketJob.execute(ticketId);
        // A failed first fetch is returned as is, so no activation is tried.
        if (ticketResult.hasFailed()) {
            return ticketResult;
        }

        final Ticket ticket = ticketResult.getSuccess();
        // Both conditions must hold before activating. A ticket not marked for implicit
        // activation, or one that is not LIVE, such as a USED or EXPIRED ticket, is returned
        // without activating.
        if (!ticket.getActivationDetails().isImplicitActivation() || ticket.getState() != TicketState.LIVE) {
            return ticketResult;
        }

        final JobResult<Void> activationResult = activateTicketJob.execute(ticketId);
        // The activation result carries no value, so its failure is rewrapped for the Ticket
        // result type.
        if (activationResult.hasFailed()) {
            return new JobResult<>(null, activationResult.getFailure());
        }
        // The caller gets the second fetch, success or failure, and the ticket from the first
        // fetch is discarded.
        return getTicketJob.execute(ticketId);
    }

    /**
     * Makes the use case for one ticket id.
     */
    public static class Factory {

        @Nonnull
        private final GetTicketJob getTicketJob;
        @Nonnull
        private final ActivateTicketJob activateTicketJob;

        public Factory(@Nonnull final GetTicketJob getTicketJob,
                       @Nonnull final ActivateTicketJob activateTicketJob) {
            this.getTicketJob = getTicketJob;
            this.activateTicketJob = activateTicketJob;
        }

        @Nonnull
        public GetImplicitlyActivatedTicketUseCase create(@Nonnull final String ticketId) {
            return new GetImplicitlyActivatedTicketUseCase(getTicketJob, activateTicketJob, ticketId);
        }
    }
}
