/*
 * Builds the wallet from the tickets returned by GetAllTicketsJob, passing them through
 * FilterSupportedTicketsFunction and counting the rest.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.wallet.Wallet;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.FilterSupportedTicketsFunction;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Gets the wallet: the tickets this SDK supports, and how many others were left out.
 */
public class GetWalletJob {

    @Nonnull
    private final GetAllTicketsJob getAllTicketsJob;
    @Nonnull
    private final FilterSupportedTicketsFunction filterSupportedTicketsFunction;

    public GetWalletJob(@Nonnull final GetAllTicketsJob getAllTicketsJob,
                        @Nonnull final FilterSupportedTicketsFunction filterSupportedTicketsFunction) {
        this.getAllTicketsJob = getAllTicketsJob;
        this.filterSupportedTicketsFunction = filterSupportedTicketsFunction;
    }

    @Nonnull
    public JobResult<Wallet> execute() {
        final JobResult<List<Ticket>> result = getAllTicketsJob.execute();
        // A failure loading the tickets is forwarded unchanged, and no filtering happens.
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }

        final List<Ticket> allTickets = result.getSuccess();
        final List<Ticket> supportedTickets = filterSupportedTicketsFunction.apply(allTickets);
        // The left-out count is the difference in list sizes; for example, 5 tickets of which the
        // filter keeps 3 give a wallet of 3 tickets with 2 left out.
        return new JobResult<>(
                new Wallet(supportedTickets, allTickets.size() - supportedTickets.size()), null);
    }
}
