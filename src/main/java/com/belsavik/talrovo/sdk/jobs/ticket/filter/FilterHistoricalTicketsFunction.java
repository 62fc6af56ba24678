/*
 * Selects the finalized tickets from a list and sorts them with the injected finalization
 * comparator. The input list is only read; a new list is built and then sorted, so the caller's
 * list keeps its order.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.filter;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy.FinalizationTimestampStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.annotation.Nonnull;

/**
 * Keeps the tickets that can no longer be used (used, expired, cancelled or refunded), the most
 * recently finalized first.
 */
public class FilterHistoricalTicketsFunction implements Function<List<Ticket>, List<Ticket>> {

    @Nonnull
    private final FinalizationTimestampStrategy finalizationTimestampStrategy;

    public FilterHistoricalTicketsFunction(
            @Nonnull final FinalizationTimestampStrategy finalizationTimestampStrategy) {
        this.finalizationTimestampStrategy = finalizationTimestampStrategy;
    }

    @Nonnull
    @Override
    public List<Ticket> apply(@Nonnull final List<Ticket> tickets) {
        // A fresh list is filled so that the sort below cannot reorder the caller's list. An empty
        // input gives an empty list.
        final List<Ticket> historicalTickets = new ArrayList<>();
        for (final Ticket ticket : tickets) {
            if (ticket.getState().isFinalized()) {
                historicalTickets.add(ticket);
            }
        }
        historicalTickets.sort(finalizationTimestampStrategy);
        return historicalTickets;
    }
}
