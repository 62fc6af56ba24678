package com.belsavik.talrovo.sdk.jobs.ticket_activation.delete;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.TicketActivationRecordStorage;

import javax.annotation.Nonnull;

/**
 * Removes activation records of a ticket from this device, once a sync has reported them or the
 * ticket is gone.
 */
public class DeleteTicketActivationsJob {

    @Nonnull private final TicketActivationRecordStorage ticketActivationRecordStorage;

    public DeleteTicketActivationsJob(@Nonnull final TicketActivationRecordStorage ticketActivationRecordStorage) {
        this.ticketActivationRecordStorage = ticketActivationRecordStorage;
    }

    /**
     * Removes all of the ticket's records.
     */
    @Nonnull
    public JobResult<Void> execute(@Nonnull final String ticketId) {
        // This clears every record of the ticket, whatever its time.
        return ticketActivationRecordStorage.deleteTicketActivationRecords(ticketId);
    }

    /**
     * Removes the ticket's records up to and including the given time; later ones stay.
     */
    @Nonnull
    public JobResult<Void> execute(@Nonnull final String ticketId, final long maximumTimestamp) {
        // Pass the newest time a sync reported; records stamped later stay for the next sync to
        // report.
        return ticketActivationRecordStorage.deleteTicketActivationRecords(ticketId, maximumTimestamp);
    }
}
