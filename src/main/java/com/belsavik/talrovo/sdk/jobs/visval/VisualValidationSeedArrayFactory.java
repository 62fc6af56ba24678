package com.belsavik.talrovo.sdk.jobs.visval;

import com.belsavik.talrovo.sdk.internal.models.ticket.VisVal;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Picks the seed in force from a ticket's visual validation entries and hands it out as an array.
 * An entry is in force from its start, in seconds since the epoch, until a later entry starts.
 */
public class VisualValidationSeedArrayFactory {

    /**
     * @param visVals the ticket's entries, at least one
     * @param timestamp the time the colours are for, in milliseconds since the epoch
     * @return the seed of the entry that started last at that time, or of the earliest entry when
     *         none has started yet
     */
    @Nonnull
    public int[] create(@Nonnull final List<VisVal> visVals, final long timestamp) {
        // Integer division truncates, so 150,999 ms is second 150. An entry starting at 100 is
        // then in force rather than one starting at 200.
        final long seconds = timestamp / 1000;
        VisVal inForce = null;
        // The list must not be empty, because get(0) throws on an empty list.
        VisVal earliest = visVals.get(0);
        for (final VisVal visVal : visVals) {
            final long starts = startOf(visVal);
            // Both comparisons are strict, so among entries with equal starts the first one in the
            // list wins.
            if (starts <= seconds && (inForce == null || starts > startOf(inForce))) {
                inForce = visVal;
            }
            if (starts < startOf(earliest)) {
                earliest = visVal;
            }
        }

        final List<Integer> seed = (inForce != null ? inForce : earliest).getSeed();
        final int[] seedArray = new int[seed.size()];
        for (int i = 0; i < seedArray.length; i++) {
            seedArray[i] = seed.get(i);
        }
        return seedArray;
    }

    private static long startOf(@Nonnull final VisVal visVal) {
        // An entry without a start counts as started at the epoch, so it is in force until a later
        // entry starts.
        return visVal.getStarts() == null ? 0 : visVal.getStarts();
    }
}
