/*
 * Puts an entitlement check in front of GetAllTicketDetailsJob, so the wallet is never read when
 * the entitlement is missing.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Gets the details of every ticket in the wallet; needs the ticket-details entitlement.
 */
public class GetAllTicketDetailsUseCase implements UseCase<List<TicketDetails>> {

    @Nonnull
    private final ApiEntitlements apiEntitlements;
    @Nonnull
    private final GetAllTicketDetailsJob getAllTicketDetailsJob;

    public GetAllTicketDetailsUseCase(@Nonnull final ApiEntitlements apiEntitlements,
                                      @Nonnull final GetAllTicketDetailsJob getAllTicketDetailsJob) {
        this.apiEntitlements = apiEntitlements;
        this.getAllTicketDetailsJob = getAllTicketDetailsJob;
    }

    @Nonnull
    @Override
    public JobResult<List<TicketDetails>> execute() {
        // Checked on each execute before the job runs. A missing entitlement returns a failure and
        // no details.
        if (!apiEntitlements.hasTicketDetails()) {
            return new JobResult<>(null, entitlementRequiredError());
        }
        return getAllTicketDetailsJob.execute();
    }

    /**
     * Package-private and static, so code in this package can build the same error without an
     * instance. The error carries the entitlement-required code and no cause.
     */
    @Nonnull
    static TicketAccessError entitlementRequiredError() {
        // A new error object is made on each call.
        return new TicketAccessError(TicketAccessError.CODE_ENTITLEMENT_REQUIRED,
                "This API requires the ticket-details entitlement");
    }
}
