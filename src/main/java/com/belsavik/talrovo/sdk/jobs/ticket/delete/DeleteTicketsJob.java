/*
 * First rewrites the ticket id list in LocalTicketsMetadataRepository without the given ids, then
 * deletes each ticket's file through DeleteTicketJob. The metadata update has to succeed: a
 * ConvertedErrorException while reading or writing it stops the job before any file is touched,
 * and is returned as a TicketAccessError. File deletion failures after that are sent to
 * ErrorLogger, and the call still succeeds.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.delete;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Removes tickets from the wallet: their ids leave the tickets metadata, so they are no longer
 * read, and their files are deleted. A file that cannot be deleted is only logged, since without
 * its id the ticket is gone from the wallet all the same.
 */
public class DeleteTicketsJob {

    @Nonnull
    private final DeleteTicketJob deleteTicketJob;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    @Nonnull
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;
    @Nonnull
    private final ErrorLogger errorLogger;

    public DeleteTicketsJob(@Nonnull final DeleteTicketJob deleteTicketJob,
                            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
                            @Nonnull final LocalTicketsMetadataRepository localTicketsMetadataRepository,
                            @Nonnull final ErrorLogger errorLogger) {
        this.deleteTicketJob = deleteTicketJob;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
        this.errorLogger = errorLogger;
    }

    @Nonnull
    public JobResult<Void> execute(@Nonnull final Collection<String> ticketIds) {
        // An empty collection returns success without reading or writing the metadata.
        if (ticketIds.isEmpty()) {
            return new JobResult<>(null, null);
        }

        try {
            // Copied into a new ArrayList so that removeAll changes a list this method owns.
            // removeAll drops every copy of each given id, and ids not in the metadata change
            // nothing.
            final List<String> remainingIds = new ArrayList<>(localTicketsMetadataRepository.getTicketIds());
            remainingIds.removeAll(ticketIds);
            localTicketsMetadataRepository.updateTicketIds(remainingIds);
        } catch (ConvertedErrorException e) {
            return new JobResult<>(null, new TicketAccessError(TicketAccessError.CODE_UNABLE_TO_DELETE,
                    "Delete failed", exceptionToErrorConverter.convertExceptionToError(e)));
        }

        // Every given id is tried, including ids that were not in the metadata. A failure for one
        // ticket does not stop the rest.
        for (final String ticketId : ticketIds) {
            final JobResult<Void> result = deleteTicketJob.execute(ticketId);
            if (result.hasFailed()) {
                errorLogger.logSDKError(result.getFailure());
            }
        }
        // Success is returned even when some files could not be deleted.
        return new JobResult<>(null, null);
    }
}
