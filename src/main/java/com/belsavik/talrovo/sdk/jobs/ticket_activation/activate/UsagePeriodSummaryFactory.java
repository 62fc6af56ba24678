package com.belsavik.talrovo.sdk.jobs.ticket_activation.activate;

import com.belsavik.talrovo.sdk.helpers.SafeConversionUtils;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.UsagePeriodCalculationResult;
import com.belsavik.talrovo.sdk.models.ticket_activation.UsagePeriodSummary;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Describes, for an activation preview, the usage period that the activation falls in.
 */
public class UsagePeriodSummaryFactory {

    @Nonnull private final SafeConversionUtils safeConversionUtils;

    public UsagePeriodSummaryFactory(@Nonnull final SafeConversionUtils safeConversionUtils) {
        this.safeConversionUtils = safeConversionUtils;
    }

    /**
     * @param usagePeriod the ticket's usage period, null when it has none
     * @param activationDurationMinutes how long one activation of the ticket lasts
     * @return the summary, or null for a ticket without a usage period
     */
    @Nullable
    public UsagePeriodSummary create(
            @Nullable final UsagePeriodCalculationResult usagePeriod,
            final int activationDurationMinutes) {
        // A ticket without a usage period has nothing to summarise, so the preview carries null
        // here.
        if (usagePeriod == null) {
            return null;
        }
        // An activation cannot outlast the usage period, so the shorter of the two is what it gets.
        final long effectiveDuration = usagePeriod.getEffectiveDurationMillis();
        // The product is computed in long because minutes times 60,000 overflows int above about
        // 35,791 minutes. Example: 90 minutes is 5,400,000 ms; with a 3,600,000 ms period the
        // activation gets 3,600,000.
        return new UsagePeriodSummary(
                safeConversionUtils.getSafeDateFromTimestamp(usagePeriod.getExpiryTimestamp()),
                effectiveDuration,
                Math.min(activationDurationMinutes * 60_000L, effectiveDuration),
                usagePeriod.isTruncatedByExpiry());
    }
}
