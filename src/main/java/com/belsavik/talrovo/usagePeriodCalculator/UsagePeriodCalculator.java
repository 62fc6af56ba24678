package com.belsavik.talrovo.usagePeriodCalculator;

import com.belsavik.packeddatetime.DateUtils;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;

/**
 * Works out when a ticket's usage period ends from its usage period specification, a duration of
 * one unit in ISO 8601 form:
 * <ul>
 * <li>"PT90M", "PT24H": that many minutes or hours after the start;</li>
 * <li>"P3D": three calendar days, the start day included, so it ends at the midnight that begins
 * the third day after the start day;</li>
 * <li>"P1M": one calendar month, ending at the midnight that begins the same day of the next
 * month, or that month's last day when it is shorter.</li>
 * </ul>
 * Calendar days and months are counted on the wall clock of the given time zone.
 */
public class UsagePeriodCalculator {

    /**
     * Exactly one unit: M after T means minutes, without T months. Combined or other units, such
     * as PT1H30M or P1Y, do not match.
     */
    private static final Pattern SPECIFICATION = Pattern.compile("P(?:T(\\d+)([HM])|(\\d+)([DM]))");

    /**
     * @param specification the usage period specification, as above
     * @param startTimestamp when the usage period starts, in milliseconds since the epoch
     * @param timeZone the zone whose calendar days and months count
     * @return when the usage period ends, in milliseconds since the epoch
     * @throws IllegalArgumentException if the specification is not one of the forms above
     */
    public long calculateUsagePeriodEnd(
            @Nonnull final String specification,
            final long startTimestamp,
            @Nonnull final TimeZone timeZone) {
        final Matcher matcher = SPECIFICATION.matcher(specification);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Unsupported usage period specification: " + specification);
        }
        if (matcher.group(1) != null) {
            // A number too long for a long throws NumberFormatException, itself an
            // IllegalArgumentException.
            final long amount = Long.parseLong(matcher.group(1));
            final long unitMillis = "H".equals(matcher.group(2)) ? 3_600_000L : 60_000L;
            // Plain elapsed time, so PT90M from 10:00 ends at 11:30 whatever the calendar.
            return startTimestamp + amount * unitMillis;
        }

        final int amount = Integer.parseInt(matcher.group(3));
        final Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(startTimestamp);
        final short startDate = DateUtils.packDate(calendar);
        final short endDate = "D".equals(matcher.group(4))
                ? DateUtils.rollDays(startDate, amount)
                : DateUtils.rollMonths(startDate, amount);

        // clear() resets the time fields but not the zone, so the end is midnight at the start of
        // the end date in timeZone; P3D from 18:00 on day 15 ends at 00:00 on day 18.
        calendar.clear();
        calendar.set(DateUtils.YEAR_OFFSET + DateUtils.getDateField(Calendar.YEAR, endDate),
                DateUtils.getDateField(Calendar.MONTH, endDate),
                DateUtils.getDateField(Calendar.DAY_OF_MONTH, endDate));
        return calendar.getTimeInMillis();
    }
}
