package com.belsavik.talrovo.sdk.internal.generators;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.UsagePeriodProcessorJob;
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo;

/**
 * Generates the {@link UsagePeriodInfo} of a given {@link Ticket}, worked out again on every call
 * because it depends on the time.
 */
public class UsagePeriodInfoGenerator {

    private final Ticket ticket;
    private final UsagePeriodProcessorJob usagePeriodProcessorJob;

    public UsagePeriodInfoGenerator(final Ticket ticket, final UsagePeriodProcessorJob usagePeriodProcessorJob) {
        this.ticket = ticket;
        this.usagePeriodProcessorJob = usagePeriodProcessorJob;
    }

    /**
     * Runs the job on every call, and the result is not cached.
     */
    public JobResult<UsagePeriodInfo> generateUsagePeriodInfo() {
        return usagePeriodProcessorJob.execute(ticket);
    }
}
