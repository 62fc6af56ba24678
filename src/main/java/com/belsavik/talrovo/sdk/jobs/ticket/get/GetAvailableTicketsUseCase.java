/*
 * Each use case is bound to one sort order. The Factory turns the order into a primary comparator
 * and wraps that comparator in a FilterAvailableTicketsFunction. The use case then reads the
 * wallet, filters and sorts its tickets, and makes summaries through GetTicketSummaryListJob. The
 * order is fixed when the use case is made, so a different order needs another use case from the
 * Factory.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.wallet.Wallet;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.FilterAvailableTicketsFunction;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy.AvailableTicketsPrimaryStrategyFactory;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Lists the summaries of the wallet's tickets that can still be used, in the order chosen.
 */
public class GetAvailableTicketsUseCase implements UseCase<List<TicketSummary>> {

    @Nonnull
    private final GetWalletJob getWalletJob;
    @Nonnull
    private final FilterAvailableTicketsFunction filterAvailableTicketsFunction;
    @Nonnull
    private final GetTicketSummaryListJob getTicketSummaryListJob;

    /**
     * Package-private, so code outside the package gets instances only through Factory.
     */
    GetAvailableTicketsUseCase(@Nonnull final GetWalletJob getWalletJob,
                               @Nonnull final FilterAvailableTicketsFunction filterAvailableTicketsFunction,
                               @Nonnull final GetTicketSummaryListJob getTicketSummaryListJob) {
        this.getWalletJob = getWalletJob;
        this.filterAvailableTicketsFunction = filterAvailableTicketsFunction;
        this.getTicketSummaryListJob = getTicketSummaryListJob;
    }

    @Nonnull
    @Override
    public JobResult<List<TicketSummary>> execute() {
        // The wallet is fetched anew on each execute; nothing is cached here.
        final JobResult<Wallet> walletResult = getWalletJob.execute();
        if (walletResult.hasFailed()) {
            // A wallet failure is rewrapped with a null success, because the result types differ.
            return new JobResult<>(null, walletResult.getFailure());
        }
        // Filtering and sorting are done on the wallet's tickets before GetTicketSummaryListJob
        // sees them, and that job's result is returned as is.
        return getTicketSummaryListJob.execute(
                filterAvailableTicketsFunction.apply(walletResult.getSuccess().getTickets()));
    }

    /**
     * Makes the use case for a sort order.
     */
    public static class Factory {

        @Nonnull
        private final GetWalletJob getWalletJob;
        @Nonnull
        private final FilterAvailableTicketsFunction.Factory filterAvailableTicketsFunctionFactory;
        @Nonnull
        private final GetTicketSummaryListJob getTicketSummaryListJob;
        @Nonnull
        private final AvailableTicketsPrimaryStrategyFactory primaryStrategyFactory;

        public Factory(@Nonnull final GetWalletJob getWalletJob,
                       @Nonnull final FilterAvailableTicketsFunction.Factory filterAvailableTicketsFunctionFactory,
                       @Nonnull final GetTicketSummaryListJob getTicketSummaryListJob,
                       @Nonnull final AvailableTicketsPrimaryStrategyFactory primaryStrategyFactory) {
            this.getWalletJob = getWalletJob;
            this.filterAvailableTicketsFunctionFactory = filterAvailableTicketsFunctionFactory;
            this.getTicketSummaryListJob = getTicketSummaryListJob;
            this.primaryStrategyFactory = primaryStrategyFactory;
        }

        @Nonnull
        public GetAvailableTicketsUseCase create(@Nonnull final AvailableTicketsSortOrder sortOrder) {
            // Chains the two factories: the sort order becomes a primary comparator, and the
            // comparator becomes a filter function. The shared dependencies are reused by every
            // use case made. For example, EXPIRY_DATE_ASCENDING gives a filter whose primary
            // comparator puts the soonest expected finalization first.
            return new GetAvailableTicketsUseCase(
                    getWalletJob,
                    filterAvailableTicketsFunctionFactory.create(primaryStrategyFactory.create(sortOrder)),
                    getTicketSummaryListJob);
        }
    }
}
