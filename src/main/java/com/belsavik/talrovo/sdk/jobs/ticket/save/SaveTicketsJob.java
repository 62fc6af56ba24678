/*
 * Saves a batch of raw tickets and then records their ids in the local ticket metadata. It reads
 * the stored id list first, then writes each ticket and saves its critical activation details, and
 * stops at the first failure. At the end it writes the merged id list back, along with the delete
 * flag. Every failure comes back as a save-failed TicketAccessError that wraps the underlying
 * error.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.save;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class SaveTicketsJob {

    @Nonnull
    private final WriteTicketJob writeTicketJob;

    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    @Nonnull
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;

    @Nonnull
    private final SaveCriticalTicketDetailsJob saveCriticalTicketDetailsJob;

    @Nonnull
    private final ErrorLogger errorLogger;

    public SaveTicketsJob(
            @Nonnull final WriteTicketJob writeTicketJob,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull final LocalTicketsMetadataRepository localTicketsMetadataRepository,
            @Nonnull final SaveCriticalTicketDetailsJob saveCriticalTicketDetailsJob,
            @Nonnull final ErrorLogger errorLogger) {
        this.writeTicketJob = writeTicketJob;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
        this.saveCriticalTicketDetailsJob = saveCriticalTicketDetailsJob;
        this.errorLogger = errorLogger;
    }

    @Nonnull
    public JobResult<Void> execute(@Nonnull final List<RawTicket> rawTickets) {
        return execute(rawTickets, false);
    }

    @Nonnull
    public JobResult<Void> execute(@Nonnull final List<RawTicket> rawTickets,
                                   final boolean shouldDeleteTicketsNotIn) {
        return execute(rawTickets, shouldDeleteTicketsNotIn, false);
    }

    /**
     * If this returns early, tickets already written stay written, but their ids are never
     * recorded, because the metadata update runs only after the whole loop succeeds.
     */
    @Nonnull
    public JobResult<Void> execute(@Nonnull final List<RawTicket> rawTickets,
                                   final boolean shouldDeleteTicketsNotIn,
                                   final boolean ignoreFailedRead) {
        List<String> ticketIds;
        try {
            // The returned ids are copied into a new ArrayList, so the loop below can append to it
            // without touching the repository's list.
            ticketIds = new ArrayList<>(localTicketsMetadataRepository.getTicketIds());
        } catch (ConvertedErrorException cee) {
            final Error error = exceptionToErrorConverter.convertExceptionToError(cee);
            // Only a metadata-read failure is tolerated, and only when ignoreFailedRead is set.
            // That failure is logged and the save starts from an empty id list. Any other error
            // aborts before a single ticket is written.
            if (ignoreFailedRead && failedReadingTicketsMetadata(error)) {
                errorLogger.logSDKError(error);
                ticketIds = new ArrayList<>();
            } else {
                return notifyError(error);
            }
        }

        for (final RawTicket rawTicket : rawTickets) {
            final JobResult<Void> ticketWriteResult = writeTicketJob.execute(rawTicket);
            if (ticketWriteResult.hasFailed()) {
                return notifyError(ticketWriteResult.getFailure());
            }

            // Critical details are saved only after the ticket itself was written successfully,
            // keyed by the same ticket id.
            final JobResult<Void> criticalDetailsJobResult = saveCriticalTicketDetailsJob.execute(
                    rawTicket.getTicketId(), rawTicket.getActivationDetails());

            if (criticalDetailsJobResult.hasFailed()) {
                return notifyError(criticalDetailsJobResult.getFailure());
            }

            final String rawTicketId = rawTicket.getTicketId();
            // The contains check keeps ids unique when a ticket is saved again. Because it is a
            // linear scan, the cost grows with stored ids times incoming tickets.
            if (!ticketIds.contains(rawTicketId)) {
                ticketIds.add(rawTicketId);
            }
        }

        try {
            // The list passed here holds the previously stored ids plus every newly saved id, in
            // that order. shouldDeleteTicketsNotIn is passed through unchanged.
            localTicketsMetadataRepository.updateTicketIds(ticketIds, shouldDeleteTicketsNotIn);
        } catch (ConvertedErrorException e) {
           return notifyError(exceptionToErrorConverter.convertExceptionToError(e));
        }

        // Success carries no value and no failure.
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Error failure) {
        final TicketAccessError error = new TicketAccessError(
                TicketAccessError.CODE_UNABLE_TO_SAVE, "Save failed", failure);

        return new JobResult<>(null, error);
    }

    /**
     * True when the error carries the "ticket.access" domain with the failed-reading-metadata
     * code.
     */
    private boolean failedReadingTicketsMetadata(@Nonnull final Error error) {
        return error.containsError("ticket.access", TicketAccessError.CODE_FAILED_READING_METADATA);
    }
}
