/*
 * Fetches the wallet through GetWalletJob and converts each of its tickets with
 * TicketDetailsFactory, stopping at the first failure. A failure from either step is passed on
 * inside a new JobResult, so the caller sees the original error.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.wallet.Wallet;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Makes the details of every ticket in the wallet, in the wallet's order; one ticket that cannot
 * be converted fails the whole list.
 */
public class GetAllTicketDetailsJob {

    @Nonnull
    private final GetWalletJob getWalletJob;
    @Nonnull
    private final TicketDetailsFactory ticketDetailsFactory;

    public GetAllTicketDetailsJob(@Nonnull final GetWalletJob getWalletJob,
                                  @Nonnull final TicketDetailsFactory ticketDetailsFactory) {
        this.getWalletJob = getWalletJob;
        this.ticketDetailsFactory = ticketDetailsFactory;
    }

    @Nonnull
    public JobResult<List<TicketDetails>> execute() {
        final JobResult<Wallet> walletResult = getWalletJob.execute();
        // A failed wallet read gives no list at all, not an empty one.
        if (walletResult.hasFailed()) {
            return new JobResult<>(null, walletResult.getFailure());
        }

        final List<TicketDetails> ticketDetailsList = new ArrayList<>();
        // Tickets are converted in wallet order. On a failure, the details made so far are
        // dropped. An empty wallet yields an empty list with no failure.
        for (final Ticket ticket : walletResult.getSuccess().getTickets()) {
            final JobResult<TicketDetails> result = ticketDetailsFactory.convert(ticket);
            if (result.hasFailed()) {
                return new JobResult<>(null, result.getFailure());
            }
            ticketDetailsList.add(result.getSuccess());
        }
        return new JobResult<>(ticketDetailsList, null);
    }
}
