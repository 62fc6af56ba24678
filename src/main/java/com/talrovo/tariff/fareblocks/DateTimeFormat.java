package com.talrovo.tariff.fareblocks;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The date and time format of the fare block rules, e.g. "2000/01/01 00:00". It holds no '-', so
 * a date range can be split on its first '-'.
 */
public final class DateTimeFormat {

    /**
     * The pattern is 16 characters, e.g. "2000/01/01 00:00". HH is the 24-hour clock, so no AM/PM
     * marker is read or written.
     */
    private static final String DATE_TIME_PATTERN = "yyyy/MM/dd HH:mm";

    private DateTimeFormat() {
    }

    /**
     * A new formatter on each call, since SimpleDateFormat is not thread-safe.
     *
     * @param timeZone the zone in which the dates are read and written
     */
    public static SimpleDateFormat dateTimeFormatter(TimeZone timeZone) {
        // Locale.ROOT keeps digits and separators the same, whatever the device's locale.
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.ROOT);
        format.setTimeZone(timeZone);
        return format;
    }
}
