/*
 * Reads the stored ticket ids from LocalTicketsMetadataRepository and hands them to GetTicketsJob.
 * Only the id lookup is guarded here; a ConvertedErrorException from it becomes the job's failure.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Gets every ticket stored on the device. A ticket that cannot be got is logged and left out.
 */
public class GetAllTicketsJob {

    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    @Nonnull
    private final GetTicketsJob getTicketsJob;
    @Nonnull
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;

    public GetAllTicketsJob(@Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
                            @Nonnull final GetTicketsJob getTicketsJob,
                            @Nonnull final LocalTicketsMetadataRepository localTicketsMetadataRepository) {
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.getTicketsJob = getTicketsJob;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
    }

    @Nonnull
    public JobResult<List<Ticket>> execute() {
        final List<String> ticketIds;
        // Reading the ids can throw ConvertedErrorException. Converting it keeps the failure
        // inside the JobResult instead of letting it escape the job.
        try {
            ticketIds = localTicketsMetadataRepository.getTicketIds();
        } catch (ConvertedErrorException e) {
            return new JobResult<>(null, exceptionToErrorConverter.convertExceptionToError(e));
        }
        // Both flags are passed as true, and GetTicketsJob decides what they select. The ids go to
        // GetTicketsJob in the order the repository returned them.
        return getTicketsJob.getTickets(ticketIds, true, true);
    }
}
