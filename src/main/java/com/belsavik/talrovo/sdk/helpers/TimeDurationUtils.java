package com.belsavik.talrovo.sdk.helpers;

import java.util.concurrent.TimeUnit;

/**
 * Splits a duration in milliseconds into whole days, hours, minutes and seconds; e.g. 90061000 ms
 * is 1 day, 1 hour, 1 minute and 1 second. A negative duration gives negative parts.
 */
public class TimeDurationUtils {

    public int getDaysFromMilliseconds(final long milliseconds) {
        // Whole days, truncated toward zero. The int cast holds for durations up to about 5.8
        // million years.
        return (int) TimeUnit.MILLISECONDS.toDays(milliseconds);
    }

    public int getHoursFromMillisecondsThatAreNotADay(final long milliseconds) {
        // Hours left after whole days, e.g. 90061000 ms gives 25 hours, and 25 % 24 = 1.
        return (int) (TimeUnit.MILLISECONDS.toHours(milliseconds) % 24);
    }

    public int getMinutesFromMillisecondsThatAreNotAnHour(final long milliseconds) {
        return (int) (TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60);
    }

    public int getSecondsFromMillisecondsThatAreNotAMinute(final long milliseconds) {
        // Java's % keeps the sign, so -61000 ms gives -1 second and not 59.
        return (int) (TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60);
    }
}
