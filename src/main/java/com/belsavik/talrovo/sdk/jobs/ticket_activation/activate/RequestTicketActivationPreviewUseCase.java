/*
 * Builds an activation preview for one ticket without activating it. After an entitlement check it
 * loads the ticket and runs the activatability check that activation uses, then asks for the
 * ticket's usage period and combines both summaries into a TicketActivationPreview. A failure at
 * any step ends the chain and comes back as an ActivationError in the JobResult's failure slot,
 * with a null success. Factory holds the shared collaborators and binds one ticket id per use
 * case, so each instance previews exactly one ticket.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation.activate;

import com.belsavik.talrovo.sdk.error.ticket_activation.ActivationError;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.ticket.get.ActivationSummaryFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.GetUsagePeriodCalculationResultJob;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.UsagePeriodCalculationResult;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationPreview;
import com.belsavik.talrovo.sdk.models.ticket_activation.UsagePeriodSummary;

import javax.annotation.Nonnull;

/**
 * Describes what activating a ticket now would do, for the rider to accept before
 * {@link ConfirmTicketActivationUseCase} activates it. A ticket that could not be activated now
 * gets the same error that activating it would give.
 */
public class RequestTicketActivationPreviewUseCase implements UseCase<TicketActivationPreview> {

    @Nonnull private final GetTicketJob getTicketJob;
    @Nonnull private final ActivationSummaryFactory activationSummaryFactory;
    @Nonnull private final GetUsagePeriodCalculationResultJob getUsagePeriodCalculationResultJob;
    @Nonnull private final UsagePeriodSummaryFactory usagePeriodSummaryFactory;
    @Nonnull private final ApiEntitlements apiEntitlements;
    @Nonnull private final HasRemainingActivationsPredicate hasRemainingActivationsPredicate;
    /**
     * The ticket this instance previews; it is fixed at creation, so previewing another ticket
     * needs a new instance from Factory.
     */
    @Nonnull private final String ticketId;

    /**
     * Package-private, so callers outside the package get instances through Factory.create.
     */
    RequestTicketActivationPreviewUseCase(
            @Nonnull final GetTicketJob getTicketJob,
            @Nonnull final ActivationSummaryFactory activationSummaryFactory,
            @Nonnull final GetUsagePeriodCalculationResultJob getUsagePeriodCalculationResultJob,
            @Nonnull final UsagePeriodSummaryFactory usagePeriodSummaryFactory,
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final HasRemainingActivationsPredicate hasRemainingActivationsPredicate,
            @Nonnull final String ticketId) {
        this.getTicketJob = getTicketJob;
        this.activationSummaryFactory = activationSummaryFactory;
        this.getUsagePeriodCalculationResultJob = getUsagePeriodCalculationResultJob;
        this.usagePeriodSummaryFactory = usagePeriodSummaryFactory;
        this.apiEntitlements = apiEntitlements;
        this.hasRemainingActivationsPredicate = hasRemainingActivationsPredicate;
        this.ticketId = ticketId;
    }

    @Nonnull
    @Override
    public JobResult<TicketActivationPreview> execute() {
        // Checked before any ticket is read, so a caller without the entitlement gets
        // CODE_ENTITLEMENT_REQUIRED even for a ticket id that does not exist.
        if (!apiEntitlements.hasTicketActivation()) {
            return new JobResult<>(null, new ActivationError(ActivationError.CODE_ENTITLEMENT_REQUIRED,
                    "This API requires the ticket-activation entitlement", null));
        }

        final JobResult<Ticket> ticketResult = getTicketJob.execute(ticketId);
        if (ticketResult.hasFailed()) {
            // A failed ticket read is reported as CODE_UNEXPECTED, and the read error is kept as
            // the cause.
            return notifyUnexpectedError(ticketResult.getFailure());
        }
        final Ticket ticket = ticketResult.getSuccess();
        // A non-null result means the ticket cannot be activated now. That error is returned as is
        // rather than wrapped, so its own code reaches the caller.
        final ActivationError refusal = ActivateTicketJob.checkActivatable(ticket, hasRemainingActivationsPredicate);
        if (refusal != null) {
            return new JobResult<>(null, refusal);
        }

        // Runs only for an activatable ticket, so no usage period is computed for a ticket that
        // would be refused.
        final JobResult<UsagePeriodCalculationResult> usagePeriodResult =
                getUsagePeriodCalculationResultJob.execute(ticket);
        if (usagePeriodResult.hasFailed()) {
            return notifyUnexpectedError(usagePeriodResult.getFailure());
        }
        // A null success from the usage-period job becomes a null summary. Otherwise the factory
        // caps the activation length at the period: for example, a 30-minute activation gives
        // 1,800,000 ms, which is cut to 1,200,000 when the period's effective duration is
        // 1,200,000 ms.
        final UsagePeriodSummary usagePeriodSummary = usagePeriodSummaryFactory.create(
                usagePeriodResult.getSuccess(),
                ticket.getActivationDetails().getActivationDurationMinutes());

        // The preview carries the requested ticketId, not an id read from the loaded ticket.
        return new JobResult<>(new TicketActivationPreview(
                ticketId,
                activationSummaryFactory.create(ticket),
                usagePeriodSummary), null);
    }

    @Nonnull
    private JobResult<TicketActivationPreview> notifyUnexpectedError(
            @Nonnull final com.belsavik.talrovo.sdk.error.Error cause) {
        // The message is fixed; the underlying Error travels as the cause for callers that need
        // the detail.
        return new JobResult<>(null, new ActivationError(ActivationError.CODE_UNEXPECTED, "Unexpected error.", cause));
    }

    /**
     * Holds the six shared collaborators so that callers supply only the ticket id; each create
     * call returns a new, independent use case.
     */
    public static class Factory {

        @Nonnull private final GetTicketJob getTicketJob;
        @Nonnull private final ActivationSummaryFactory activationSummaryFactory;
        @Nonnull private final GetUsagePeriodCalculationResultJob getUsagePeriodCalculationResultJob;
        @Nonnull private final UsagePeriodSummaryFactory usagePeriodSummaryFactory;
        @Nonnull private final ApiEntitlements apiEntitlements;
        @Nonnull private final HasRemainingActivationsPredicate hasRemainingActivationsPredicate;

        public Factory(
                @Nonnull final GetTicketJob getTicketJob,
                @Nonnull final ActivationSummaryFactory activationSummaryFactory,
                @Nonnull final GetUsagePeriodCalculationResultJob getUsagePeriodCalculationResultJob,
                @Nonnull final UsagePeriodSummaryFactory usagePeriodSummaryFactory,
                @Nonnull final ApiEntitlements apiEntitlements,
                @Nonnull final HasRemainingActivationsPredicate hasRemainingActivationsPredicate) {
            this.getTicketJob = getTicketJob;
            this.activationSummaryFactory = activationSummaryFactory;
            this.getUsagePeriodCalculationResultJob = getUsagePeriodCalculationResultJob;
            this.usagePeriodSummaryFactory = usagePeriodSummaryFactory;
            this.apiEntitlements = apiEntitlements;
            this.hasRemainingActivationsPredicate = hasRemainingActivationsPredicate;
        }

        @Nonnull
        public RequestTicketActivationPreviewUseCase create(@Nonnull final String ticketId) {
            return new RequestTicketActivationPreviewUseCase(getTicketJob, activationSummaryFactory,
                    getUsagePeriodCalculationResultJob, usagePeriodSummaryFactory, apiEntitlements,
                    hasRemainingActivationsPredicate, ticketId);
        }
    }
}
