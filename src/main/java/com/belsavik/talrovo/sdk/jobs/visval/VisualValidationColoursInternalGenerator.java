package com.belsavik.talrovo.sdk.jobs.visval;

import com.belsavik.talrovo.sdk.helpers.CurrentCalendarProvider;
import com.belsavik.talrovo.sdk.internal.models.ticket.VisVal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.annotation.Nonnull;

/**
 * Works out a ticket's visual validation colours from its seed and the time on the device's
 * calendar. Every ticket with the same seed shows the same three colours at the same time, and
 * the colours change when the day changes; for the code type they also change every hour.
 */
public class VisualValidationColoursInternalGenerator implements VisualValidationColoursGenerator {

    private static final int COLOUR_COUNT = 3;

    /**
     * Distinct, saturated colours that can be told apart at a glance.
     */
    private static final List<Integer> PALETTE = Collections.unmodifiableList(Arrays.asList(
            0xFFE6194B, 0xFF3CB44B, 0xFFFFE119, 0xFF4363D8, 0xFFF58231, 0xFF911EB4,
            0xFF42D4F4, 0xFFF032E6, 0xFFBFEF45, 0xFF469990, 0xFF9A6324, 0xFF800000,
            0xFF808000, 0xFF000075, 0xFFFFFFFF, 0xFF000000));

    @Nonnull private final CurrentCalendarProvider currentCalendarProvider;
    @Nonnull private final VisualValidationSeedArrayFactory visualValidationSeedArrayFactory;
    @Nonnull private final List<VisVal> visVals;
    private final boolean codeColours;

    VisualValidationColoursInternalGenerator(
            @Nonnull final CurrentCalendarProvider currentCalendarProvider,
            @Nonnull final VisualValidationSeedArrayFactory visualValidationSeedArrayFactory,
            @Nonnull final List<VisVal> visVals,
            final boolean codeColours) {
        this.currentCalendarProvider = currentCalendarProvider;
        this.visualValidationSeedArrayFactory = visualValidationSeedArrayFactory;
        this.visVals = visVals;
        this.codeColours = codeColours;
    }

    @Nonnull
    @Override
    public List<Integer> calculateColours() {
        // The clock is read once, so the seed choice and the period come from the same moment even
        // at midnight or on the hour.
        final Calendar now = currentCalendarProvider.provide();
        final int[] seed = visualValidationSeedArrayFactory.create(visVals, now.getTimeInMillis());

        // Day of year is at most 366, below 1000, so each calendar day gets its own period. For
        // example, day 45 of year Y gives Y*1000+45.
        long period = now.get(Calendar.YEAR) * 1000L + now.get(Calendar.DAY_OF_YEAR);
        if (codeColours) {
            // The hour runs from 0 to 23, so multiplying by 24 before adding it keeps every hour
            // of every day distinct.
            period = period * 24 + now.get(Calendar.HOUR_OF_DAY);
        }
        long mixed = period;
        // Long overflow wraps silently in Java. That is harmless here, since the mix only has to
        // be equal for equal inputs.
        for (final int value : seed) {
            mixed = mixed * 31 + value;
        }

        // java.util.Random is fully specified, so the same seed and period give the same colours
        // on every device.
        final List<Integer> colours = new ArrayList<>(PALETTE);
        // The shuffle works on a copy, so PALETTE never changes. Its 16 entries are all different,
        // so the three colours shown are always distinct.
        Collections.shuffle(colours, new Random(mixed));
        // The result is copied out of the subList view so it does not keep the whole shuffled list
        // alive.
        return new ArrayList<>(colours.subList(0, COLOUR_COUNT));
    }

    /**
     * Holds the shared collaborators so that a generator needs only the ticket's entries.
     */
    public static class Factory {

        @Nonnull private final CurrentCalendarProvider currentCalendarProvider;
        @Nonnull private final VisualValidationSeedArrayFactory visualValidationSeedArrayFactory;

        public Factory(
                @Nonnull final CurrentCalendarProvider currentCalendarProvider,
                @Nonnull final VisualValidationSeedArrayFactory visualValidationSeedArrayFactory) {
            this.currentCalendarProvider = currentCalendarProvider;
            this.visualValidationSeedArrayFactory = visualValidationSeedArrayFactory;
        }

        /**
         * @param visVals the ticket's visual validation entries, at least one
         * @param codeColours true for the code type, whose colours also change every hour
         */
        @Nonnull
        public VisualValidationColoursInternalGenerator create(
                @Nonnull final List<VisVal> visVals,
                final boolean codeColours) {
            return new VisualValidationColoursInternalGenerator(
                    currentCalendarProvider, visualValidationSeedArrayFactory, visVals, codeColours);
        }
    }
}
