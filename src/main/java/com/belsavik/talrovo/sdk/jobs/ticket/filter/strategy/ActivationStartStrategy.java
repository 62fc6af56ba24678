package com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import java.util.Comparator;

import javax.annotation.Nonnull;

/**
 * Orders tickets by their latest activation, the most recently activated first; tickets never
 * activated come last.
 */
public class ActivationStartStrategy implements Comparator<Ticket> {

    @Override
    public int compare(@Nonnull final Ticket first, @Nonnull final Ticket second) {
        // Reversed order puts the larger start first, e.g. 2000 before 1000. nullsLast sends
        // tickets without a start after every activated one.
        return Comparator.<Long>nullsLast(Comparator.reverseOrder()).compare(
                first.getActivationDetails().getActivationStartTimestamp(),
                second.getActivationDetails().getActivationStartTimestamp());
    }
}
