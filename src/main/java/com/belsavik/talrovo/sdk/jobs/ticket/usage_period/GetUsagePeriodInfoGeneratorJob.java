/*
 * Binds a ticket to the shared usage period processor and returns a new UsagePeriodInfoGenerator
 * on each call; the job keeps no state per ticket.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.usage_period;

import com.belsavik.talrovo.sdk.internal.generators.UsagePeriodInfoGenerator;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import javax.annotation.Nonnull;

/**
 * Makes the usage period generator of a ticket being displayed.
 */
public class GetUsagePeriodInfoGeneratorJob {

    @Nonnull private final UsagePeriodProcessorJob usagePeriodProcessorJob;

    public GetUsagePeriodInfoGeneratorJob(@Nonnull final UsagePeriodProcessorJob usagePeriodProcessorJob) {
        this.usagePeriodProcessorJob = usagePeriodProcessorJob;
    }

    @Nonnull
    public UsagePeriodInfoGenerator getUsagePeriodInfoGeneratorWithTicket(@Nonnull final Ticket ticket) {
        // Each call builds a new generator; none is cached or reused across tickets.
        return new UsagePeriodInfoGenerator(ticket, usagePeriodProcessorJob);
    }
}
