/*
 * Activation runs in a fixed order: load the ticket, check that it may be activated, store the
 * location extra info, append an activation record, then start an asynchronous sync. Both stores
 * are keyed by the same start timestamp, which ties each record to its extra info. Failures from
 * loading or storing are wrapped in an ActivationError with CODE_UNEXPECTED and the underlying
 * error as cause. Refusals from checkActivatable are returned as they are. Success is returned
 * once the record is stored, without waiting for the sync.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation.activate;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket_activation.ActivationError;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.internal.models.ticket_activation.TicketActivationExtraInfo;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.TicketActivationExtraInfoStorage;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.TicketActivationRecordStorage;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Activates a ticket: records the activation, and where it was made, on the device, where it
 * counts at once, then starts a sync that reports it to the server. Only a ticket waiting to be
 * activated with activations left is activated.
 */
public class ActivateTicketJob {

    @Nonnull private final GetTicketJob getTicketJob;
    @Nonnull private final HasRemainingActivationsPredicate hasRemainingActivationsPredicate;
    @Nonnull private final TicketActivationRecordStorage ticketActivationRecordStorage;
    @Nonnull private final TicketActivationExtraInfoStorage ticketActivationExtraInfoStorage;
    @Nonnull private final PlatformGeolocationService platformGeolocationService;
    @Nonnull private final CurrentTimeProvider currentTimeProvider;
    @Nonnull private final SyncTicketsJobExecutor syncTicketsJobExecutor;

    public ActivateTicketJob(
            @Nonnull final GetTicketJob getTicketJob,
            @Nonnull final HasRemainingActivationsPredicate hasRemainingActivationsPredicate,
            @Nonnull final TicketActivationRecordStorage ticketActivationRecordStorage,
            @Nonnull final TicketActivationExtraInfoStorage ticketActivationExtraInfoStorage,
            @Nonnull final PlatformGeolocationService platformGeolocationService,
            @Nonnull final CurrentTimeProvider currentTimeProvider,
            @Nonnull final SyncTicketsJobExecutor syncTicketsJobExecutor) {
        this.getTicketJob = getTicketJob;
        this.hasRemainingActivationsPredicate = hasRemainingActivationsPredicate;
        this.ticketActivationRecordStorage = ticketActivationRecordStorage;
        this.ticketActivationExtraInfoStorage = ticketActivationExtraInfoStorage;
        this.platformGeolocationService = platformGeolocationService;
        this.currentTimeProvider = currentTimeProvider;
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
    }

    @Nonnull
    public JobResult<Void> execute(@Nonnull final String ticketId) {
        final JobResult<Ticket> ticketResult = getTicketJob.execute(ticketId);
        if (ticketResult.hasFailed()) {
            // The ticket loading error becomes the cause, so callers see one activation error code
            // while the original failure is kept.
            return notifyError(ActivationError.CODE_UNEXPECTED, "Unexpected error.", ticketResult.getFailure());
        }

        final Ticket ticket = ticketResult.getSuccess();
        // A refusal is returned without a cause and before anything is written, so a refused
        // activation leaves storage untouched.
        final ActivationError refusal = checkActivatable(ticket, hasRemainingActivationsPredicate);
        if (refusal != null) {
            return new JobResult<>(null, refusal);
        }

        // This one timestamp is the extra info's key, the record's timestamp and the link between
        // the two, so both must use it unchanged.
        final long activationStart = currentTimeProvider.provide();
        // The extra info goes first, so that a recorded activation always has it.
        final JobResult<Void> extraInfoResult = ticketActivationExtraInfoStorage.saveTicketActivationExtraInfo(
                ticketId,
                activationStart,
                new TicketActivationExtraInfo(platformGeolocationService.getLastKnownLocation()));
        // When the extra info cannot be saved, no record is added and no sync starts. A record
        // failure after this point leaves the saved extra info in place.
        if (extraInfoResult.hasFailed()) {
            return notifyError(ActivationError.CODE_UNEXPECTED, "Unexpected error.", extraInfoResult.getFailure());
        }

        // The record carries the ticket's activation count plus one, the count this activation
        // makes: a ticket with 2 activations gets a record carrying 3.
        final JobResult<Void> recordResult = ticketActivationRecordStorage.addTicketActivationRecord(
                new TicketActivationRecord(
                        ticketId, activationStart, ticket.getActivationDetails().getActivations() + 1));
        if (recordResult.hasFailed()) {
            return notifyError(ActivationError.CODE_UNEXPECTED, "Unexpected error.", recordResult.getFailure());
        }

        // The sync is only started here; its outcome does not change this result, and the
        // activation is already recorded on the device before it runs.
        syncTicketsJobExecutor.executeAsync();
        return new JobResult<>(null, null);
    }

    /**
     * @return why the ticket cannot be activated now, or null when it can
     */
    @Nullable
    static ActivationError checkActivatable(
            @Nonnull final Ticket ticket,
            @Nonnull final HasRemainingActivationsPredicate hasRemainingActivationsPredicate) {
        // The checks run in order, and the first failing one decides the error. An active ticket
        // with no activations left gets CODE_ALREADY_ACTIVE. A non-LIVE ticket with no activations
        // left gets CODE_NO_ACTIVATIONS_REMAINING. Only a LIVE ticket that passes the predicate
        // gets null.
        final TicketState state = ticket.getState();
        if (state.isActive()) {
            return new ActivationError(ActivationError.CODE_ALREADY_ACTIVE, "The ticket is already active", null);
        }
        if (!hasRemainingActivationsPredicate.test(ticket)) {
            return new ActivationError(ActivationError.CODE_NO_ACTIVATIONS_REMAINING,
                    "The ticket has no activations left", null);
        }
        if (state != TicketState.LIVE) {
            return new ActivationError(ActivationError.CODE_NOT_ACTIVATABLE,
                    "A ticket in state " + state.getBrokerName() + " cannot be activated", null);
        }
        return null;
    }

    /**
     * Builds a failed result whose ActivationError carries the given code, message and cause.
     */
    @Nonnull
    private static JobResult<Void> notifyError(
            @Nonnull final Integer code,
            @Nonnull final String message,
            @Nullable final Error cause) {
        return new JobResult<>(null, new ActivationError(code, message, cause));
    }
}
