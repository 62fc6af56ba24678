/*
 * Runs UsagePeriodProcessorJob on top of GetUsagePeriodCalculationResultJob, with the real
 * UsagePeriodCalculator. Both jobs read the field now as their clock and use the Europe/London
 * zone. Each test builds a Ticket directly, with a period specification, an optional first
 * activation and a validity end. It sets now, then checks the resulting expiry and warning flags.
 * Expected instants come from london(), so they are wall-clock times in the same zone the job
 * uses.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.usage_period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.ValidityPeriod;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo;
import com.belsavik.talrovo.usagePeriodCalculator.UsagePeriodCalculator;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

public class UsagePeriodProcessorJobTest {

    private static final String ZONE = "Europe/London";
    private static final long MINUTE = 60_000L;

    /**
     * Read through the clock lambdas on every execute, so it must be set before each call.
     */
    private long now;

    private final UsagePeriodProcessorJob job = new UsagePeriodProcessorJob(
            new GetUsagePeriodCalculationResultJob(
                    new UsagePeriodCalculator(), () -> now, new ExceptionToErrorConverter(), ZONE),
            () -> now);

    @Test
    public void aStartedUsagePeriodEndsWhereItsRuleSays() {
        final long tenthAfternoon = london(2024, Calendar.MARCH, 10, 15, 30);
        // P1D started at 15:30 ends at the next midnight, 8.5 hours later, while PT24H ends
        // exactly 24 hours after the start.
        assertEquals(london(2024, Calendar.MARCH, 11, 0, 0), expiry("P1D", tenthAfternoon));
        // 15:30 + 90 minutes = 17:00 on the same day.
        assertEquals(tenthAfternoon + 90 * MINUTE, expiry("PT90M", tenthAfternoon));
        assertEquals(tenthAfternoon + 24 * 60 * MINUTE, expiry("PT24H", tenthAfternoon));
        // A month from the 31st ends with the shorter month, and days follow the wall clock over
        // the change to summer time.
        assertEquals(london(2024, Calendar.FEBRUARY, 29, 0, 0),
                expiry("P1M", london(2024, Calendar.JANUARY, 31, 10, 0)));
        assertEquals(london(2024, Calendar.APRIL, 1, 0, 0),
                expiry("P2D", london(2024, Calendar.MARCH, 30, 12, 0)));
    }

    @Test
    public void theFirstActivationStartsThePeriodAndTheValidityCutsItShort() {
        now = london(2024, Calendar.MARCH, 10, 15, 30);
        final Ticket ticket = ticket("P1D", null, london(2024, Calendar.MARCH, 20, 0, 0));

        // No first activation yet, so the period is measured from now.
        final UsagePeriodInfo notStarted = job.execute(ticket).getSuccess();
        assertTrue(notStarted.isInUsagePeriod());
        assertTrue(notStarted.isDurationWarningNeeded());
        assertFalse(notStarted.isUseItOrLoseItWarningNeeded());
        // From 15:30 to midnight is 8h30, which is 510 minutes.
        assertEquals(510 * MINUTE, notStarted.getEffectiveDurationMillis());

        // The first activation at 14:30 moves the start back an hour, so the duration becomes 570
        // minutes (9h30 to midnight). The warning also switches from the duration one to
        // use-it-or-lose-it.
        ticket.getActivationDetails().setFirstActivationTimestamp(now - 60 * MINUTE);
        final UsagePeriodInfo started = job.execute(ticket).getSuccess();
        assertTrue(started.isUseItOrLoseItWarningNeeded());
        assertFalse(started.isDurationWarningNeeded());
        assertEquals(570 * MINUTE, started.getEffectiveDurationMillis());

        ticket.getValidityPeriod().setValidToTimestamp(london(2024, Calendar.MARCH, 10, 20, 0));
        // validTo (20:00) falls before the period's midnight end, so the earlier of the two
        // becomes the expiry.
        assertEquals(london(2024, Calendar.MARCH, 10, 20, 0), job.execute(ticket).getSuccess().getExpiryDate().getTime());

        now = london(2024, Calendar.MARCH, 10, 20, 0);
        final UsagePeriodInfo over = job.execute(ticket).getSuccess();
        // At exactly the expiry instant the ticket is no longer in its usage period, so the end is
        // exclusive.
        assertFalse(over.isInUsagePeriod());
        assertFalse(over.isUseItOrLoseItWarningNeeded());
    }

    @Test
    public void aTicketWithoutARuleHasNoPeriodAndAnUnknownRuleFails() {
        now = london(2024, Calendar.MARCH, 10, 15, 30);
        final long validTo = london(2024, Calendar.MARCH, 20, 0, 0);

        final UsagePeriodInfo none = job.execute(ticket(null, null, validTo)).getSuccess();
        assertFalse(none.isUsagePeriodTicket());
        // With a null specification there is no period, and the expiry is simply validTo.
        assertEquals(validTo, none.getExpiryDate().getTime());

        // "one day" cannot be parsed as a period specification, so the job fails rather than
        // ignoring the rule.
        assertTrue(job.execute(ticket("one day", null, validTo)).hasFailed());
    }

    private long expiry(final String specification, final long firstActivation) {
        now = firstActivation;
        // Validity runs far past every expected end, so the returned expiry comes from the period
        // rule alone.
        final JobResult<UsagePeriodInfo> result =
                job.execute(ticket(specification, firstActivation, london(2025, Calendar.JANUARY, 1, 0, 0)));
        assertTrue(result.getSuccess().isUsagePeriodTicket());
        return result.getSuccess().getExpiryDate().getTime();
    }

    private static Ticket ticket(final String specification, final Long firstActivation, final long validTo) {
        final Ticket ticket = new Ticket("ticket-1", new Price("GBP", 500));
        ticket.setUsagePeriodSpecification(specification);
        // The activation count is 1 when a first activation is given and 0 otherwise, so it stays
        // consistent with the timestamp.
        final ActivationDetails activationDetails = new ActivationDetails(60, firstActivation == null ? 0 : 1);
        activationDetails.setFirstActivationTimestamp(firstActivation);
        ticket.setActivationDetails(activationDetails);
        final ValidityPeriod validityPeriod = new ValidityPeriod();
        validityPeriod.setValidFromTimestamp(0L);
        validityPeriod.setValidToTimestamp(validTo);
        ticket.setValidityPeriod(validityPeriod);
        return ticket;
    }

    private static long london(final int year, final int month, final int day, final int hour, final int minute) {
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(ZONE));
        // clear() drops the current time's seconds and milliseconds, so the result is exactly the
        // given minute. The month is Calendar's zero-based value.
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }
}
