/*
 * Pairs a ticket id with the shared activation job and checks the app's ticket-activation
 * entitlement on each run. Without the entitlement, execute returns CODE_ENTITLEMENT_REQUIRED and
 * the job is never called; with it, the job's result is returned unchanged. The Factory holds the
 * shared job and entitlements so callers supply only the ticket id, and the package-private
 * constructor leaves the factory as the way to build one from outside.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation.activate;

import com.belsavik.talrovo.sdk.error.ticket_activation.ActivationError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;

import javax.annotation.Nonnull;

/**
 * Activates one ticket for an app, without a preview first.
 */
public class ActivateTicketUseCase implements UseCase<Void> {

    @Nonnull private final ActivateTicketJob activateTicketJob;
    @Nonnull private final ApiEntitlements apiEntitlements;
    @Nonnull private final String ticketId;

    ActivateTicketUseCase(
            @Nonnull final ActivateTicketJob activateTicketJob,
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final String ticketId) {
        this.activateTicketJob = activateTicketJob;
        this.apiEntitlements = apiEntitlements;
        this.ticketId = ticketId;
    }

    @Nonnull
    @Override
    public JobResult<Void> execute() {
        // The entitlement is read when execute runs, not when the use case is created.
        if (!apiEntitlements.hasTicketActivation()) {
            return new JobResult<>(null, new ActivationError(ActivationError.CODE_ENTITLEMENT_REQUIRED,
                    "This API requires the ticket-activation entitlement", null));
        }
        return activateTicketJob.execute(ticketId);
    }

    public static class Factory {

        @Nonnull private final ActivateTicketJob activateTicketJob;
        @Nonnull private final ApiEntitlements apiEntitlements;

        public Factory(@Nonnull final ActivateTicketJob activateTicketJob, @Nonnull final ApiEntitlements apiEntitlements) {
            this.activateTicketJob = activateTicketJob;
            this.apiEntitlements = apiEntitlements;
        }

        @Nonnull
        public ActivateTicketUseCase create(@Nonnull final String ticketId) {
            return new ActivateTicketUseCase(activateTicketJob, apiEntitlements, ticketId);
        }
    }
}
