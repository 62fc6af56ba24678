/*
 * Derives a ticket's current state from its stored state, the current time, its validity period,
 * its activation counts and window, its usage period and its fare blocks. Finalized and UNKNOWN
 * states are returned untouched. Every other ticket goes through an ordered chain of checks: the
 * validity bounds first, then activation limits and the activation window, and last the
 * usage-period job and fare-block matching. The leniency constant moves start thresholds two
 * minutes earlier, and a usage-period job failure is logged and reported as UNKNOWN.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.state;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.fare_blocks.FareBlocksMatcherJob;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.UsagePeriodProcessorJob;
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Calculates the {@link TicketState}.
 */
public class CalculateTicketStateFunction {
    /**
     * Two minutes, which is 120,000 ms, subtracted from activation start times and, when an
     * activation start exists, from the validity start.
     */
    static final int ACTIVATION_START_LENIENCY_PERIOD_MILLIS = 2 * (60 * 1000);

    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;

    @Nonnull
    private final UsagePeriodProcessorJob usagePeriodProcessorJob;

    @Nonnull
    private final ErrorLogger errorLogger;

    @Nonnull
    private final FareBlocksMatcherJob fareBlocksMatcherJob;

    public CalculateTicketStateFunction(
            @Nonnull final CurrentTimeProvider currentTimeProvider,
            @Nonnull final UsagePeriodProcessorJob usagePeriodProcessorJob,
            @Nonnull final ErrorLogger errorLogger,
            @Nonnull final FareBlocksMatcherJob fareBlocksMatcherJob) {
        this.currentTimeProvider = currentTimeProvider;
        this.usagePeriodProcessorJob = usagePeriodProcessorJob;
        this.errorLogger = errorLogger;
        this.fareBlocksMatcherJob = fareBlocksMatcherJob;
    }

    @Nonnull
    public TicketState apply(@Nonnull final Ticket ticket) {
        final TicketState state = ticket.getState();

        // Once a state is finalized or UNKNOWN, this function never moves the ticket out of it.
        if (state.isFinalized() || state == TicketState.UNKNOWN) {
            return state;
        }

        final long now = currentTimeProvider.provide();
        // Example: with validFrom 1,000,000 and an activation start present, the threshold is
        // 880,000, so at now 900,000 the ticket is no longer BEFORE_VP. Without an activation
        // start the threshold stays 1,000,000. Even before that threshold, a ticket that has
        // reached its activation limit is USED.
        if (now < getLenientValidFromTimestamp(ticket)) {
            if (isMaxActivationsReached(ticket)) {
                return TicketState.USED;
            } else {
                return TicketState.BEFORE_VP;
            }
        } else if (now >= ticket.getValidityPeriod().getValidToTimestamp()) {
            if (hasActivations(ticket)) {
                return TicketState.USED;
            } else {
                return TicketState.EXPIRED;
            }
        } else if (isMaxActivationsExceeded(ticket)) {
            return TicketState.USED;
        } else if (isWithinActivationWindow(now, ticket)) {
            return TicketState.ACTIVE;
        } else if (isMaxActivationsReached(ticket)) {
            return TicketState.USED;
        } else {
            // Reached only for tickets inside the validity period, not in an activation window and
            // below any activation limit.
            final JobResult<UsagePeriodInfo> usagePeriodInfoResult = usagePeriodProcessorJob.execute(ticket);
            if (usagePeriodInfoResult.hasFailed()) {
                errorLogger.logSDKError(usagePeriodInfoResult.getFailure());
                return TicketState.UNKNOWN;
            }

            final UsagePeriodInfo usagePeriodInfo = usagePeriodInfoResult.getSuccess();
            if (usagePeriodInfo.isUsagePeriodTicket()
                    && !usagePeriodInfo.isInUsagePeriod()) {
                // A usage-period ticket outside its period is USED if it was ever activated,
                // otherwise LIVE_UNUSABLE until a period applies.
                if (hasActivations(ticket)) {
                    return TicketState.USED;
                } else {
                    return TicketState.LIVE_UNUSABLE;
                }
            } else {
                final List<Integer> fareBlocks = getFareBlocks(ticket);
                // Outside a usage-period restriction, usability at this moment depends only on
                // whether now falls in the ticket's fare blocks.
                if (fareBlocksMatcherJob.isTicketInFareBlocks(fareBlocks, now)) {
                    return TicketState.LIVE;
                } else {
                    return TicketState.LIVE_UNUSABLE;
                }
            }
        }
    }

    private boolean isWithinActivationWindow(
            final long now,
            @Nonnull final Ticket ticket) {
        final Long activationStartTimestamp = getLenientActivationStartTimestamp(ticket);
        final Long activationEndTimestamp = ticket.getActivationDetails().getActivationEndTimestamp();
        // A null activation start means no window. Otherwise the window is the half-open range
        // from start minus 120,000 ms up to, but not including, the activation end.
        return activationStartTimestamp != null
                && now >= activationStartTimestamp
                && now < activationEndTimestamp;
    }

    @Nonnull
    private Long getLenientValidFromTimestamp(@Nonnull final Ticket ticket) {
        // The activation start only decides whether leniency applies; the leniency is subtracted
        // from the validity start, not from the activation start.
        final Long activationStartTimestamp = ticket.getActivationDetails().getActivationStartTimestamp();
        final Long validFromTimestamp = ticket.getValidityPeriod().getValidFromTimestamp();
        if (activationStartTimestamp == null) {
            return validFromTimestamp;
        }
        return validFromTimestamp - ACTIVATION_START_LENIENCY_PERIOD_MILLIS;
    }

    @Nullable
    private Long getLenientActivationStartTimestamp(@Nonnull final Ticket ticket) {
        final Long activationStartTimestamp = ticket.getActivationDetails().getActivationStartTimestamp();
        if (activationStartTimestamp == null) {
            return null;
        }
        return activationStartTimestamp - ACTIVATION_START_LENIENCY_PERIOD_MILLIS;
    }

    private boolean isMaxActivationsReached(@Nonnull final Ticket ticket) {
        final Integer activations = ticket.getActivationDetails().getActivations();
        final Integer maxActivations = ticket.getActivationDetails().getMaxActivations();
        // A null maximum means no limit, so this is false. Equality counts as reached, unlike
        // isMaxActivationsExceeded.
        return maxActivations != null && activations >= maxActivations;
    }

    private boolean isMaxActivationsExceeded(@Nonnull final Ticket ticket) {
        final Integer activations = ticket.getActivationDetails().getActivations();
        final Integer maxActivations = ticket.getActivationDetails().getMaxActivations();
        return maxActivations != null && activations > maxActivations;
    }

    private boolean hasActivations(@Nonnull final Ticket ticket) {
        final Integer activations = ticket.getActivationDetails().getActivations();
        return activations > 0;
    }

    @Nullable
    private List<Integer> getFareBlocks(@Nonnull final Ticket ticket) {
        final List<Integer> fareBlocks = ticket.getFareBlocks();
        if (fareBlocks != null) {
            return fareBlocks;
        }
        return ticket.getTransportModes();
    }
}
