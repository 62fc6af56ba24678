/*
 * Checks the colour generator built by GetVisualValidationColoursJob against a clock the test
 * moves by hand. The calendar provider reads the now field on every call, so changing now between
 * calculateColours calls changes the time the generator sees. The default time zone is pinned to
 * UTC around each test so that day boundaries fall on DAY_START. Each ticket is built per call
 * with VisVal entries that carry a 16-value seed and a start time in seconds.
 */
package com.belsavik.talrovo.sdk.jobs.visval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belsavik.talrovo.sdk.helpers.CurrentCalendarProvider;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.VisVal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class VisualValidationColoursTest {

    private static final long HOUR = 3_600_000L;
    private static final long DAY_START = 1_710_028_800_000L; // 2024-03-10 00:00 UTC

    /**
     * Starts at 10:00 on DAY_START's day, so adding one hour stays within the same UTC day.
     */
    private long now = DAY_START + 10 * HOUR;

    private final GetVisualValidationColoursJob.Factory jobFactory = new GetVisualValidationColoursJob.Factory(
            new VisualValidationColoursInternalGenerator.Factory(
                    new CurrentCalendarProvider(() -> now), new VisualValidationSeedArrayFactory()));

    /**
     * Captured when JUnit creates the instance, before setUp replaces the default, so tearDown can
     * restore the zone the run started with.
     */
    private final TimeZone deviceTimeZone = TimeZone.getDefault();

    @Before
    public void setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(deviceTimeZone);
    }

    @Test
    public void coloursChangeWithTheDayAndRepeatForTheSameTime() {
        // Bar colours (code false) for seed 7 starting at 0 give three colours. They hold through
        // the hour, differ two days later and return when the clock comes back, so they depend on
        // the time only and not on how often they are asked for.
        final VisualValidationColoursGenerator generator = generator(visVal(seed(7), 0), false);

        final List<Integer> today = generator.calculateColours();
        assertEquals(3, today.size());
        assertEquals(today, generator.calculateColours());
        now += HOUR;
        assertEquals(today, generator.calculateColours());

        now += 2 * 24 * HOUR;
        assertNotEquals(today, generator.calculateColours());
        now -= 2 * 24 * HOUR;
        assertEquals(today, generator.calculateColours());
    }

    @Test
    public void codeColoursChangeEveryHourAndALaterSeedTakesOverWhenItStarts() {
        // Code colours (code true) differ between 10:00 and 11:00; now is then put back to 10:00
        // for the two-seed check.
        final VisualValidationColoursGenerator code = generator(visVal(seed(7), 0), true);
        final List<Integer> thisHour = code.calculateColours();
        now += HOUR;
        assertNotEquals(thisHour, code.calculateColours());
        now -= HOUR;

        // Start time in seconds, one hour ahead: (DAY_START + 11 h) / 1000 = 1,710,068,400, which
        // fits in an int. At 10:00 only seed 7 applies, so both generators agree; at 11:00 seed 8
        // has started and their colours part.
        final int secondSeedStarts = (int) ((now + HOUR) / 1000);
        final VisualValidationColoursGenerator bars = generator(
                visVal(seed(7), 0), false);
        final VisualValidationColoursGenerator twoSeeds = generator(
                Arrays.asList(visVal(seed(7), 0).get(0), visVal(seed(8), secondSeedStarts).get(0)), false);
        assertEquals(bars.calculateColours(), twoSeeds.calculateColours());
        now += HOUR;
        assertNotEquals(bars.calculateColours(), twoSeeds.calculateColours());
    }

    @Test
    public void ticketsWithoutVisualValidationGetNoGeneratorAndBadSeedsFail() {
        // A ticket with an empty VisVal list gives a job result with no generator.
        assertNull(job(Collections.emptyList(), false).getSuccess());

        final JobResult<VisualValidationColoursGenerator> shortSeed =
                job(visVal(Arrays.asList(1, 2, 3), 0), false);
        assertTrue(shortSeed.getFailure().containsError("ticket.validation", 104));
    }

    private VisualValidationColoursGenerator generator(final List<VisVal> visVals, final boolean code) {
        return job(visVals, code).getSuccess();
    }

    private JobResult<VisualValidationColoursGenerator> job(final List<VisVal> visVals, final boolean code) {
        final Ticket ticket = new Ticket("ticket-1", new Price("GBP", 100));
        ticket.setVisVal(visVals);
        return jobFactory.create(ticket, code).execute();
    }

    /**
     * Wraps one VisVal in a list; the two-seed case takes element 0 of two such lists to combine
     * them.
     */
    private static List<VisVal> visVal(final List<Integer> seed, final int starts) {
        final VisVal visVal = new VisVal();
        visVal.setSeed(seed);
        visVal.setStarts(starts);
        return Collections.singletonList(visVal);
    }

    /**
     * Sixteen values in 0 to 255; for base 7 the first two are 259 % 256 = 3 and 270 % 256 = 14,
     * so different bases give different seeds.
     */
    private static List<Integer> seed(final int base) {
        final List<Integer> seed = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            seed.add((base * 37 + i * 11) % 256);
        }
        return seed;
    }
}
