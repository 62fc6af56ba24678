package com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Puts a primary order in front of a fixed list of tie-breaking orders, so tickets the primary
 * order finds equal still come out in a stable order.
 */
public class CompositeStrategyFactory {

    @Nonnull
    private final List<Comparator<Ticket>> tieBreakingStrategies;

    public CompositeStrategyFactory(@Nonnull final List<Comparator<Ticket>> tieBreakingStrategies) {
        this.tieBreakingStrategies = tieBreakingStrategies;
    }

    @Nonnull
    public Comparator<Ticket> create(@Nonnull final Comparator<Ticket> primaryStrategy) {
        // With an empty tie-breaking list, the primary order is returned unchanged.
        Comparator<Ticket> composite = primaryStrategy;
        for (final Comparator<Ticket> strategy : tieBreakingStrategies) {
            // thenComparing asks each later order only when every earlier one returns 0, so the
            // list order sets the priority.
            composite = composite.thenComparing(strategy);
        }
        return composite;
    }
}
