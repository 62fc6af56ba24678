/*
 * Returns the visual validation colours generator for one ticket once three gates pass: the
 * entitlement, a successful ticket read and an active ticket state. The generator comes from
 * GetVisualValidationColoursJob, and an empty result from that job is turned into an error here,
 * so a successful result always carries a non-null generator. Every failure is a
 * TicketValidationError. Factory binds the ticket id and the colour type for each instance.
 */
package com.belsavik.talrovo.sdk.jobs.visval;

import com.belsavik.talrovo.sdk.error.ticket.TicketValidationError;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;

import javax.annotation.Nonnull;

/**
 * Gives the visual validation colours generator of an active ticket.
 */
public class GetVisualValidationColoursUseCase implements UseCase<VisualValidationColoursGenerator> {

    @Nonnull private final GetTicketJob getTicketJob;
    @Nonnull private final GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory;
    @Nonnull private final ApiEntitlements apiEntitlements;
    @Nonnull private final String ticketId;
    /**
     * Passed through to the job: true for the code type, whose colours also change every hour, and
     * false for the bars.
     */
    private final boolean codeColours;

    GetVisualValidationColoursUseCase(
            @Nonnull final GetTicketJob getTicketJob,
            @Nonnull final GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory,
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final String ticketId,
            final boolean codeColours) {
        this.getTicketJob = getTicketJob;
        this.getVisualValidationColoursJobFactory = getVisualValidationColoursJobFactory;
        this.apiEntitlements = apiEntitlements;
        this.ticketId = ticketId;
        this.codeColours = codeColours;
    }

    @Nonnull
    @Override
    public JobResult<VisualValidationColoursGenerator> execute() {
        // Checked first, so without the entitlement nothing is read and error 100 is returned.
        if (!apiEntitlements.hasTicketValidation()) {
            return notifyError(100, "This API requires the ticket-validation entitlement");
        }

        final JobResult<Ticket> ticketResult = getTicketJob.execute(ticketId);
        if (ticketResult.hasFailed()) {
            // A read failure is wrapped under code 900 with the original error as its cause,
            // rather than passed on as is.
            return new JobResult<>(null, new TicketValidationError(900, ticketResult.getFailure()));
        }

        final Ticket ticket = ticketResult.getSuccess();
        // Colours are only shown while an activation is running.
        if (!ticket.getState().isActive()) {
            // This check comes before the job runs, so an inactive ticket gets 101 even when its
            // entries are missing or malformed.
            return notifyError(101, "The ticket has no active activation");
        }

        final JobResult<VisualValidationColoursGenerator> result =
                getVisualValidationColoursJobFactory.create(ticket, codeColours).execute();
        // The job succeeds with null when the ticket has no entries, and that becomes 104, the
        // same code the job uses for a malformed seed. A job failure is returned unchanged.
        if (!result.hasFailed() && result.getSuccess() == null) {
            return notifyError(104, "The ticket has no visual validation");
        }
        return result;
    }

    @Nonnull
    private JobResult<VisualValidationColoursGenerator> notifyError(
            @Nonnull final Integer code,
            @Nonnull final String message) {
        return new JobResult<>(null, new TicketValidationError(code, message));
    }

    public static class Factory {

        @Nonnull private final GetTicketJob getTicketJob;
        @Nonnull private final GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory;
        @Nonnull private final ApiEntitlements apiEntitlements;

        public Factory(
                @Nonnull final GetTicketJob getTicketJob,
                @Nonnull final GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory,
                @Nonnull final ApiEntitlements apiEntitlements) {
            this.getTicketJob = getTicketJob;
            this.getVisualValidationColoursJobFactory = getVisualValidationColoursJobFactory;
            this.apiEntitlements = apiEntitlements;
        }

        /**
         * @param codeColours true for the code type of visual validation, false for the bars
         */
        @Nonnull
        public GetVisualValidationColoursUseCase create(@Nonnull final String ticketId, final boolean codeColours) {
            // Each call makes a new use case; the job factory, the ticket job and the entitlements
            // are shared between them.
            return new GetVisualValidationColoursUseCase(
                    getTicketJob, getVisualValidationColoursJobFactory, apiEntitlements, ticketId, codeColours);
        }
    }
}
