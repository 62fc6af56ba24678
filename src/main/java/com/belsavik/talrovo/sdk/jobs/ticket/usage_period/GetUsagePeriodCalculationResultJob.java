package com.belsavik.talrovo.sdk.jobs.ticket.usage_period;

import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.usagePeriodCalculator.UsagePeriodCalculator;

import java.util.TimeZone;

import javax.annotation.Nonnull;

/**
 * Works out a ticket's usage period. It starts at the ticket's first activation, or now when there
 * has been none, ends where the ticket's specification says in the brand's time zone, and never
 * outlasts the ticket's validity. A ticket without a specification has no usage period: the
 * result is a success with a null value.
 */
public class GetUsagePeriodCalculationResultJob {

    @Nonnull private final UsagePeriodCalculator usagePeriodCalculator;
    @Nonnull private final CurrentTimeProvider currentTimeProvider;
    @Nonnull private final ExceptionToErrorConverter exceptionToErrorConverter;
    @Nonnull private final TimeZone timeZone;

    public GetUsagePeriodCalculationResultJob(
            @Nonnull final UsagePeriodCalculator usagePeriodCalculator,
            @Nonnull final CurrentTimeProvider currentTimeProvider,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull final String timeZone) {
        this.usagePeriodCalculator = usagePeriodCalculator;
        this.currentTimeProvider = currentTimeProvider;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        // Parsed once here, so every call uses the same zone. An id Java does not know gives GMT
        // rather than an error.
        this.timeZone = TimeZone.getTimeZone(timeZone);
    }

    @Nonnull
    public JobResult<UsagePeriodCalculationResult> execute(@Nonnull final Ticket ticket) {
        final String specification = ticket.getUsagePeriodSpecification();
        // An empty specification counts as none and is not a failure.
        if (specification == null || specification.isEmpty()) {
            return new JobResult<>(null, null);
        }

        final Long firstActivation = ticket.getActivationDetails().getFirstActivationTimestamp();
        // Before the first activation the start is now, so the period moves forward on each call.
        final long start = firstActivation != null ? firstActivation : currentTimeProvider.provide();
        final long end;
        try {
            // Only an IllegalArgumentException from the calculator becomes a failed result; any
            // other exception reaches the caller.
            end = usagePeriodCalculator.calculateUsagePeriodEnd(specification, start, timeZone);
        } catch (IllegalArgumentException e) {
            return new JobResult<>(null, exceptionToErrorConverter.convertExceptionToError(e));
        }

        final Long validTo = ticket.getValidityPeriod().getValidToTimestamp();
        // The period is cut only when validity ends strictly before it: end 5000 and validTo 3000
        // give expiry 3000, truncated. Equal values are not truncated.
        final boolean truncated = validTo != null && validTo < end;
        return new JobResult<>(
                new UsagePeriodCalculationResult(start, truncated ? validTo : end, truncated, firstActivation != null),
                null);
    }
}
