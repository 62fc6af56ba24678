package com.belsavik.talrovo.sdk.jobs.barcode;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;

import javax.annotation.Nonnull;

/**
 * Makes the barcode generator of a ticket, from the ticket itself or from its id.
 */
public class GetBarcodeGeneratorJob {

    @Nonnull private final GenerateDynamicPayloadJob generateDynamicPayloadJob;
    @Nonnull private final GetTicketJob getTicketJob;

    public GetBarcodeGeneratorJob(
            @Nonnull final GenerateDynamicPayloadJob generateDynamicPayloadJob,
            @Nonnull final GetTicketJob getTicketJob) {
        this.generateDynamicPayloadJob = generateDynamicPayloadJob;
        this.getTicketJob = getTicketJob;
    }

    @Nonnull
    public JobResult<BarcodeInternalGenerator> getBarcodeGenerator(@Nonnull final Ticket ticket) {
        // Building from a ticket at hand cannot fail, so this result always holds a success.
        return new JobResult<>(new BarcodeInternalGenerator(ticket, generateDynamicPayloadJob), null);
    }

    /**
     * Loads the ticket first; a failure to load it is passed on as it is.
     */
    @Nonnull
    public JobResult<BarcodeInternalGenerator> getBarcodeGenerator(@Nonnull final String ticketId) {
        // The ticket is looked up by id first; only a successful lookup goes on to the overload
        // that builds the generator.
        final JobResult<Ticket> ticketResult = getTicketJob.execute(ticketId);
        if (ticketResult.hasFailed()) {
            // The lookup's own failure is returned, not wrapped in anything.
            return new JobResult<>(null, ticketResult.getFailure());
        }
        return getBarcodeGenerator(ticketResult.getSuccess());
    }
}
