/*
 * Runs the usage period calculation for a ticket and maps its three outcomes onto a
 * UsagePeriodInfo. A failure is passed on. A missing usage period gives an info with the flags
 * off, whose date is the ticket's validity end. A calculated period is judged against the current
 * time.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.usage_period;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.util.Date;

import javax.annotation.Nonnull;

/**
 * Turns a ticket's usage period into the {@link UsagePeriodInfo} that the ticket's state and
 * screens read, as of now.
 */
public class UsagePeriodProcessorJob {

    @Nonnull private final GetUsagePeriodCalculationResultJob getUsagePeriodCalculationResultJob;
    @Nonnull private final CurrentTimeProvider currentTimeProvider;

    public UsagePeriodProcessorJob(
            @Nonnull final GetUsagePeriodCalculationResultJob getUsagePeriodCalculationResultJob,
            @Nonnull final CurrentTimeProvider currentTimeProvider) {
        this.getUsagePeriodCalculationResultJob = getUsagePeriodCalculationResultJob;
        this.currentTimeProvider = currentTimeProvider;
    }

    @Nonnull
    public JobResult<UsagePeriodInfo> execute(@Nonnull final Ticket ticket) {
        final JobResult<UsagePeriodCalculationResult> result = getUsagePeriodCalculationResultJob.execute(ticket);
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }

        final UsagePeriodCalculationResult usagePeriod = result.getSuccess();
        // A null success means the ticket has no usage period specification. The info then reports
        // no usage period and zero duration, and its date is the validity end, or 0 (the epoch)
        // when the ticket has none.
        if (usagePeriod == null) {
            final Long validTo = ticket.getValidityPeriod().getValidToTimestamp();
            return new JobResult<>(new UsagePeriodInfo(
                    false, false, 0, new Date(validTo != null ? validTo : 0), false, false), null);
        }

        // A period not yet started counts as in use, since its end is projected from now. A
        // started one counts only before its expiry: with expiry 5000, a time of 4999 gives true
        // and 5000 gives false.
        final boolean inUsagePeriod = !usagePeriod.isStarted()
                || currentTimeProvider.provide() < usagePeriod.getExpiryTimestamp();
        return new JobResult<>(new UsagePeriodInfo(
                true,
                inUsagePeriod,
                usagePeriod.getEffectiveDurationMillis(),
                new Date(usagePeriod.getExpiryTimestamp()),
                !usagePeriod.isStarted(),
                usagePeriod.isStarted() && inUsagePeriod), null);
    }
}
