/*
 * Reads one ticket's activation records through TicketActivationRecordStorage and hands back the
 * storage's JobResult unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation.get;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.TicketActivationRecordStorage;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Reads the activations of a ticket made on this device and not yet reported by a sync.
 */
public class GetTicketActivationsJob {

    @Nonnull private final TicketActivationRecordStorage ticketActivationRecordStorage;

    public GetTicketActivationsJob(@Nonnull final TicketActivationRecordStorage ticketActivationRecordStorage) {
        this.ticketActivationRecordStorage = ticketActivationRecordStorage;
    }

    /**
     * No checks or mapping happen here, so the order and content of the list, and any failure, are
     * exactly what the storage returns for that ticket id.
     */
    @Nonnull
    public JobResult<List<TicketActivationRecord>> execute(@Nonnull final String ticketId) {
        return ticketActivationRecordStorage.getTicketActivationRecords(ticketId);
    }
}
