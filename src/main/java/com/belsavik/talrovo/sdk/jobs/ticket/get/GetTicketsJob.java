package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Gets several tickets through GetTicketJob, in the order of their ids.
 */
public class GetTicketsJob {

    @Nonnull
    private final GetTicketJob getTicketJob;
    @Nonnull
    private final ErrorLogger errorLogger;

    public GetTicketsJob(@Nonnull final GetTicketJob getTicketJob, @Nonnull final ErrorLogger errorLogger) {
        this.getTicketJob = getTicketJob;
        this.errorLogger = errorLogger;
    }

    /**
     * @param skipFailedTickets  leave out a ticket that cannot be got instead of failing with its
     *                           error, so one broken ticket does not hide the others
     * @param logSkippedFailures log the error of each ticket left out
     */
    @Nonnull
    public JobResult<List<Ticket>> getTickets(@Nonnull final List<String> ticketIds,
                                              final boolean skipFailedTickets,
                                              final boolean logSkippedFailures) {
        final List<Ticket> tickets = new ArrayList<>(ticketIds.size());
        // Ids are fetched one at a time, in order. A duplicate id is fetched again and its ticket
        // appears twice. An empty id list gives an empty list.
        for (final String ticketId : ticketIds) {
            final JobResult<Ticket> result = getTicketJob.execute(ticketId);
            if (!result.hasFailed()) {
                tickets.add(result.getSuccess());
            } else if (!skipFailedTickets) {
                return new JobResult<>(null, result.getFailure());
            } else if (logSkippedFailures) {
                // Failures are logged only when they are skipped. Otherwise the error goes back to
                // the caller.
                errorLogger.logSDKError(result.getFailure());
            }
        }
        return new JobResult<>(tickets, null);
    }
}
