/*
 * Splits a ticket list by state into active tickets and other usable ones, and drops finalized and
 * UNKNOWN tickets. Each group is sorted with its own comparator, and the active group is returned
 * with the rest after it. The Factory wraps both comparators through CompositeStrategyFactory:
 * ActivationStartStrategy for the active group, and the comparator the app chooses for the others.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.filter;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy.ActivationStartStrategy;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy.CompositeStrategyFactory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import javax.annotation.Nonnull;

/**
 * Keeps the tickets that can still be used, not finalized and in a known state. Active tickets
 * come first, the most recently activated at the top, then the others in the chosen order.
 */
public class FilterAvailableTicketsFunction implements Function<List<Ticket>, List<Ticket>> {

    @Nonnull
    private final Comparator<Ticket> activeTicketsStrategy;
    @Nonnull
    private final Comparator<Ticket> otherTicketsStrategy;

    FilterAvailableTicketsFunction(@Nonnull final Comparator<Ticket> activeTicketsStrategy,
                                   @Nonnull final Comparator<Ticket> otherTicketsStrategy) {
        this.activeTicketsStrategy = activeTicketsStrategy;
        this.otherTicketsStrategy = otherTicketsStrategy;
    }

    @Nonnull
    @Override
    public List<Ticket> apply(@Nonnull final List<Ticket> tickets) {
        final List<Ticket> activeTickets = new ArrayList<>();
        final List<Ticket> otherTickets = new ArrayList<>();
        // A ticket goes to the group of the first test it passes. For example, tickets in states
        // finalized, active, UNKNOWN and another usable state give two kept tickets, one in each
        // group.
        for (final Ticket ticket : tickets) {
            final TicketState state = ticket.getState();
            if (state.isActive()) {
                activeTickets.add(ticket);
            } else if (!state.isFinalized() && state != TicketState.UNKNOWN) {
                otherTickets.add(ticket);
            }
        }
        // Each comparator sees only its own group. List.sort is stable, so tickets that compare
        // equal keep their input order.
        activeTickets.sort(activeTicketsStrategy);
        otherTickets.sort(otherTicketsStrategy);
        // The active list doubles as the result, so each call returns a new list and the input
        // list is left unchanged.
        activeTickets.addAll(otherTickets);
        return activeTickets;
    }

    /**
     * Makes the function for an order chosen by the app.
     */
    public static class Factory {

        @Nonnull
        private final CompositeStrategyFactory compositeStrategyFactory;
        @Nonnull
        private final ActivationStartStrategy activationStartStrategy;

        public Factory(@Nonnull final CompositeStrategyFactory compositeStrategyFactory,
                       @Nonnull final ActivationStartStrategy activationStartStrategy) {
            this.compositeStrategyFactory = compositeStrategyFactory;
            this.activationStartStrategy = activationStartStrategy;
        }

        /**
         * Both comparators go through the same CompositeStrategyFactory.create, so only the
         * comparator passed in differs between the two groups.
         */
        @Nonnull
        public FilterAvailableTicketsFunction create(@Nonnull final Comparator<Ticket> primaryStrategy) {
            return new FilterAvailableTicketsFunction(
                    compositeStrategyFactory.create(activationStartStrategy),
                    compositeStrategyFactory.create(primaryStrategy));
        }
    }
}
