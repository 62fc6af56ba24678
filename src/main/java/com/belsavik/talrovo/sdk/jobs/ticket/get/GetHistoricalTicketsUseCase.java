/*
 * Reads the wallet, keeps its finalized tickets sorted through FilterHistoricalTicketsFunction,
 * and turns them into summaries with GetTicketSummaryListJob. Unlike the available-tickets use
 * case, the filter is injected already built, so there is no per-order Factory.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.wallet.Wallet;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.FilterHistoricalTicketsFunction;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Lists the summaries of the wallet's tickets that can no longer be used, the most recently
 * finalized first.
 */
public class GetHistoricalTicketsUseCase implements UseCase<List<TicketSummary>> {

    @Nonnull
    private final GetWalletJob getWalletJob;
    @Nonnull
    private final FilterHistoricalTicketsFunction filterHistoricalTicketsFunction;
    @Nonnull
    private final GetTicketSummaryListJob getTicketSummaryListJob;

    public GetHistoricalTicketsUseCase(@Nonnull final GetWalletJob getWalletJob,
                                       @Nonnull final FilterHistoricalTicketsFunction filterHistoricalTicketsFunction,
                                       @Nonnull final GetTicketSummaryListJob getTicketSummaryListJob) {
        this.getWalletJob = getWalletJob;
        this.filterHistoricalTicketsFunction = filterHistoricalTicketsFunction;
        this.getTicketSummaryListJob = getTicketSummaryListJob;
    }

    @Nonnull
    @Override
    public JobResult<List<TicketSummary>> execute() {
        final JobResult<Wallet> walletResult = getWalletJob.execute();
        if (walletResult.hasFailed()) {
            // A wallet failure is rewrapped with a null success, because the result types differ;
            // no summaries are made.
            return new JobResult<>(null, walletResult.getFailure());
        }
        // The filter builds a new list, so the wallet's own ticket list is not reordered. The
        // summary job's result is returned unchanged.
        return getTicketSummaryListJob.execute(
                filterHistoricalTicketsFunction.apply(walletResult.getSuccess().getTickets()));
    }
}
