/*
 * Activates the ticket named by an accepted preview through the shared activation job. The app's
 * ticket-activation entitlement is checked first, and without it the job is never called. The
 * Factory holds the shared job and entitlements, so callers pass only the preview. The preview
 * contributes nothing but its ticket id.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation.activate;

import com.belsavik.talrovo.sdk.error.ticket_activation.ActivationError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationPreview;

import javax.annotation.Nonnull;

/**
 * Activates the ticket of a preview the rider has accepted. The ticket's state is checked again
 * when confirmed, as it may have changed since the preview.
 */
public class ConfirmTicketActivationUseCase implements UseCase<Void> {

    @Nonnull private final ActivateTicketJob activateTicketJob;
    @Nonnull private final ApiEntitlements apiEntitlements;
    @Nonnull private final TicketActivationPreview ticketActivationPreview;

    ConfirmTicketActivationUseCase(
            @Nonnull final ActivateTicketJob activateTicketJob,
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final TicketActivationPreview ticketActivationPreview) {
        this.activateTicketJob = activateTicketJob;
        this.apiEntitlements = apiEntitlements;
        this.ticketActivationPreview = ticketActivationPreview;
    }

    @Nonnull
    @Override
    public JobResult<Void> execute() {
        // The check runs on every execute, so a use case created while the app was entitled still
        // fails with CODE_ENTITLEMENT_REQUIRED if the entitlement is missing now.
        if (!apiEntitlements.hasTicketActivation()) {
            return new JobResult<>(null, new ActivationError(ActivationError.CODE_ENTITLEMENT_REQUIRED,
                    "This API requires the ticket-activation entitlement", null));
        }
        // The job reloads the ticket by id and runs its activation checks again, so a stale
        // preview gets an error such as CODE_ALREADY_ACTIVE or CODE_NO_ACTIVATIONS_REMAINING
        // rather than a second activation.
        return activateTicketJob.execute(ticketActivationPreview.getTicketId());
    }

    public static class Factory {

        @Nonnull private final ActivateTicketJob activateTicketJob;
        @Nonnull private final ApiEntitlements apiEntitlements;

        public Factory(@Nonnull final ActivateTicketJob activateTicketJob, @Nonnull final ApiEntitlements apiEntitlements) {
            this.activateTicketJob = activateTicketJob;
            this.apiEntitlements = apiEntitlements;
        }

        @Nonnull
        public ConfirmTicketActivationUseCase create(@Nonnull final TicketActivationPreview ticketActivationPreview) {
            return new ConfirmTicketActivationUseCase(activateTicketJob, apiEntitlements, ticketActivationPreview);
        }
    }
}
