package com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import java.util.Comparator;

import javax.annotation.Nonnull;

/**
 * Orders tickets by when they were finalized, the most recent first; tickets without a
 * finalization come last.
 */
public class FinalizationTimestampStrategy implements Comparator<Ticket> {

    @Override
    public int compare(@Nonnull final Ticket first, @Nonnull final Ticket second) {
        // Later timestamps sort first, e.g. 5000 before 3000. A null timestamp sorts after any
        // value.
        return Comparator.<Long>nullsLast(Comparator.reverseOrder()).compare(
                first.getFinalizationTimestamp(), second.getFinalizationTimestamp());
    }
}
