package com.belsavik.packeddatetime;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Packs calendar dates into 16 bits: 5 bits day, 4 bits month (0-11) and 7 bits of year offset
 * from 2000, so years 2000 to 2127 fit the layout.
 */
public class DateUtils {

    /**
     * Used to set debug tracing.
     */
    private static final boolean TRACE_DATE = true;

    /**
     * Invalid date
     */
    public final static short INVALID_DATE = 0;

    /* date contents
    ---------------
    15      9   8  5   4   0
    yyyyyyy     mmmm   ddddd
    - 0..4 = day of month
    - 5..8 = month
    - 9..15 = year - 2000
    */
    public static final int DAY_OF_MONTH_MASK = 0x1f;
    public static final int DAY_OF_MONTH_SHIFT = 0;
    public static final int MONTH_MASK = 0xf;
    /**
     * Each shift is the previous shift plus the previous field width, so the fields sit side by
     * side without overlapping.
     */
    public static final int MONTH_SHIFT = DAY_OF_MONTH_SHIFT + 5;
    public static final int YEAR_MASK = 0x7f;
    /**
     * The year occupies bits 9 to 15, so years of 64 or more set the sign bit of the short and
     * make the packed value negative.
     */
    public static final int YEAR_SHIFT = MONTH_SHIFT + 4;
    public static final int DATE_MASK = 0xffff;
    /**
     * Offset added to the packed two digit year to give the four digit year.
     */
    public static final int YEAR_OFFSET = 2000;

    /**
     * Creates a packed date based on the specified Calendar's year, month and day.
     * 
     * @param date
     * @return a packed date
     */
    public static short packDate(Calendar date) {

        // Calendar.MONTH is already zero based, which matches the packed month range of 0-11.
        return packDateFourDigitYear(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Packs the specified year, month and day as a date. The year is a 2 digit value,
     * month is 0-11, day is 1-31
     * 
     * @param year the last 2 digits in the year
     * @param month the month to pack, 0-11.
     * @param day the day to pack, 1-31
     * 
     * @return the packed date; illegal values are reported but still packed
     */
    public static short packDate(int year, int month, int day) {

        // Out of range values are only reported; nothing is masked, so a bad month or day bleeds
        // into the neighbouring field.
        if (TRACE_DATE && (year < 0 || year > 99))
            System.err.println("DateUtils.packDate() Attempt to pack date with invalid year: " + year + " ");
        if (TRACE_DATE && (month < 0 || month > 11))
            System.err.println("DateUtils.packDate() Attempt to pack date with invalid month: " + month + " ");
        if (TRACE_DATE && (day < 0 || day > 31))
            System.err.println("DateUtils.packDate() Attempt to pack date with invalid day of the month: " + day + " ");

        // Example: 2005-03-15 is year 5, month 2, day 15, giving 5<<9 | 2<<5 | 15 = 2560 + 64 + 15
        // = 2639.
        return (short) (year << YEAR_SHIFT | month << MONTH_SHIFT | day);
    }

    /**
     * Packs the specified 4 digit year, month and day as a date. 
     * 
     * @param year 4 digit year in the current millennium, eg: 2005.
     * @param month the month to pack, 0-11.
     * @param day the day to pack, 1-31
     * 
     * @return the packed date; illegal values are reported but still packed
     */
    public static short packDateFourDigitYear(int year, int month, int day) {

        // A year before 2000 gives a negative offset, which is reported and then sign extends
        // across the whole short.
        return packDate(year - YEAR_OFFSET, month, day);
    }

    /**
     * Returns todays date as a packed date.
     * @return today as a packed date
     */
    public static short getDateForToday() {
        Calendar today;
        today = Calendar.getInstance(TimeZone.getDefault());
        return packDate(today);
    }

    /**
     * Unpacks the supplied date into the Calendar. Always unpacks the day, month and year.
     * The time fields of the calendar are left unchanged.
     * 
     * @param date the date to unpack
     * @param dest the Calendar to unpack the date to
     */
    public static void unpackDate(short date, Calendar dest) {
        // The unsigned shift and mask recover the year even when bit 15 makes the short negative.
        dest.set(Calendar.YEAR, ((date >>> YEAR_SHIFT) & YEAR_MASK) + YEAR_OFFSET);
        dest.set((Calendar.MONTH), ((date >>> MONTH_SHIFT) & MONTH_MASK));
        dest.set(Calendar.DAY_OF_MONTH, (date & DAY_OF_MONTH_MASK));
    }

    /**
     * Unpacks the specified date into a Date object. The time part of the date is set to noon.
     * 
     * @param packedDate the date to unpack
     * @return a new Date representing the date.
     */
    public static Date unpackDate(short packedDate) {
        Calendar dest;
        Date unpackedDate;
        dest = Calendar.getInstance(TimeZone.getDefault());
        // Noon keeps the unpacked Date on the same calendar day after a shift of up to twelve
        // hours between time zones.
        dest.set(Calendar.HOUR_OF_DAY, 12);
        dest.set(Calendar.MINUTE, 0);
        unpackDate(packedDate, dest);
        unpackedDate = dest.getTime();
        return unpackedDate;
    }

    /**
     * Extracts a single Calendar field from a packed date.
     * Supports DAY_OF_MONTH, MONTH, YEAR (two digit) and DAY_OF_WEEK; returns -1 for any other field.
     */
    public static int getDateField(int field, short packedDate) {
        switch (field) {
        case Calendar.DAY_OF_MONTH:
            return packedDate & DAY_OF_MONTH_MASK;

        case Calendar.MONTH:
            return (packedDate >> MONTH_SHIFT) & MONTH_MASK;

        case Calendar.YEAR:
            // Returns the two digit offset, not the four digit year.
            return ((packedDate >> YEAR_SHIFT) & YEAR_MASK);

        case Calendar.DAY_OF_WEEK:
            // Day of week needs a real calendar, so the date is unpacked into one in the default
            // time zone.
            Calendar dest = Calendar.getInstance(TimeZone.getDefault());
            unpackDate(packedDate, dest);
            return dest.get(Calendar.DAY_OF_WEEK);
        }

        return -1;
    }

    /**
     * @param date the date to get the day of week from
     * @return a int of the day of the week: 0-6, with 0 = Sunday, 1 = Monday...6 = Saturday
     */
    public static int getDayOfWeek(short date) {
        // Calendar numbers Sunday as 1, so subtracting one gives 0 for Sunday; an unsupported
        // field would give -2.
        return getDateField(Calendar.DAY_OF_WEEK, date) - 1;
    }

    /**
     * @param date the date to get the 4 digit year from
     * @return a 4 digit representation of the locale year from the packed date, eg: 05 would be returned as 2005.
     */
    public static int getFourDigitYear(short date) {
        return getDateField(Calendar.YEAR, date) + YEAR_OFFSET;
    }

    /**
     * Compares two packed date objects.
     * 
     * @param firstDate
     * @param secondDate
     * @return a negative number if the first date is the earliest, 0 if they're the same, or a positive number indicating the first date is the latest.
     */
    public static int compareDates(int firstDate, int secondDate) {
        // Packed dates compare in date order only while both years are below 64, because bit 15
        // makes later years negative.
        return Integer.compare(firstDate, secondDate);
    }

    /**
     * Adjusts the specified date forwards by the specified number of days.
     * This adjustment will be done without any consideration to timezones and UTC.
     * 
     * @param date the date to adjust
     * @param daysToAdjust the number of days to adjust by. Zero or negative values leave the date unchanged
     * @return the adjusted date
     * @deprecated use {@link #rollDays(short, int)} instead
     */
    @Deprecated
    public static short adjustDate(short date, int daysToAdjust) {

        int daysInMonth;
        int day;
        int month;
        int year;

        day = DateUtils.getDateField(Calendar.DAY_OF_MONTH, date);
        month = DateUtils.getDateField(Calendar.MONTH, date);
        year = DateUtils.getDateField(Calendar.YEAR, date);

        while (daysToAdjust > 0) {
            daysInMonth = getDaysInMonth(month, year);
            // Each pass either lands inside the current month or jumps to day 1 of the next one.
            if ((day + daysToAdjust) <= daysInMonth) {
                day = day + daysToAdjust;
                daysToAdjust = 0;
            } else {
                if (day != 1) {
                    // Moving from day d to the 1st of the next month uses up daysInMonth - d + 1
                    // days.
                    daysToAdjust -= daysInMonth - day + 1;
                    day = 1;
                } else {
                    // Already on day 1, so a whole month is skipped.
                    daysToAdjust -= daysInMonth;
                }
                month++;
                if (month > Calendar.DECEMBER) {
                    month = Calendar.JANUARY;
                    // The year is not wrapped here, so it can pass 99 and be reported as invalid
                    // by packDate.
                    year++;
                }
            }
        }

        return packDate(year, month, day);
    }

    /**
     * Rolls the date forwards or backwards by the given number of days, wrapping the two digit year.
     *
     */
    public static short rollDays(short date, int days) {
        if (days == 0) {
            return date;
        }

        int day = DateUtils.getDateField(Calendar.DAY_OF_MONTH, date);
        int month = DateUtils.getDateField(Calendar.MONTH, date);
        int year = DateUtils.getDateField(Calendar.YEAR, date);

        // Roll forward
        while (days > 0) {

            // Steps one day at a time, so the cost grows with the size of the roll.
            while (day < getDaysInMonth(month, year) && (days > 0)) {
                day++;
                days--;
            }

            if (days > 0) {

                if (month == Calendar.DECEMBER) {
                    year++;
                    month = Calendar.JANUARY;
                    // Year 99 rolls forward to 0, keeping the year inside the two digit range that
                    // packDate accepts.
                    if (year == 100) {
                        year = 0;
                    }
                } else {
                    month++;
                }

                // Moving to the 1st of the next month uses up one day.
                days--;
                day = 1;
            }
        }

        // Roll backward
        while (days < 0) {

            while (day > 1 && (days < 0)) {
                day--;
                days++;
            }

            if (days < 0) {

                if (month == Calendar.JANUARY) {
                    // Year 0 wraps back to 99.
                    if ((year - 1) == -1) {
                        year = 99;
                    } else {
                        year--;
                    }
                    month = Calendar.DECEMBER;
                } else {
                    month--;
                }

                // Stepping back from day 1 lands on the last day of the previous month.
                day = getDaysInMonth(month, year);
                days++;
            }
        }

        return packDate(year, month, day);
    }

    public static short rollMonths(short date, int months) {
        int day = DateUtils.getDateField(Calendar.DAY_OF_MONTH, date);
        int month = DateUtils.getDateField(Calendar.MONTH, date);
        int year = DateUtils.getDateField(Calendar.YEAR, date);

        while (months > 0) {
            if (month == Calendar.DECEMBER) {
                year++;
                // Both branches set January; only the year wraps at 100.
                if (year == 100) {
                    month = Calendar.JANUARY;
                    year = 0;
                } else {
                    month = Calendar.JANUARY;
                }
            } else {
                month++;
            }
            months--;
        }

        while (months < 0) {
            if (month == Calendar.JANUARY) {
                if ((year - 1) == -1) {
                    year = 99;
                } else {
                    year--;
                }
                month = Calendar.DECEMBER;
            } else {
                month--;
            }
            months++;
        }

        // Ensure we don't return an incorrect day for the month we provide i.e. 31 for June returns 30
        return packDate(year, month, day > getDaysInMonth(month, year) ? getDaysInMonth(month, year) : day);
    }

    /**
     * Returns the number of days in the specified month
     *
     * @param month for which the number of days should be returned (0=Jan)
     * @param year in which the month to count days for is contained in format yy (ie 61 for 2061)
     * @return the number of days in the month
     */
    public static int getDaysInMonth(int month, int year) {
        switch (month) {
        case Calendar.FEBRUARY:

            // Guard against someone sending in a 4 digit year.
            if (year < 100) {
                // Two digit years are treated as 2000-2099, which makes 2000 a leap year.
                year += 2000;
            }

            // Leap year is divisible by 4, except centuries not divisible by 400.
            if ((year % 4 == 0) && ((year % 100 != 0) || (year % 400 == 0))) {
                return 29; // Leap year
            }

            return 28;

        case Calendar.APRIL:
        case Calendar.JUNE:
        case Calendar.SEPTEMBER:
        case Calendar.NOVEMBER:
            return 30;

        default:
            return 31;
        }
    }

    /**
     * Formats a date into a string.
     * @param date the date to format
     * @return the date in the format: d/mm/yy
     */
    public static String dateToString(short date) {
        StringBuffer dateString;
        dateString = new StringBuffer();
        // The day has no leading zero and the month is always two digits, so 5 March 2007 prints
        // as 5/03/07.
        dateToString(date, dateString, '/', false);
        return dateString.toString();
    }

    /**
     * Usually uses a space as a separator. Adds an apostrophe before the year in the print date if not in label format
     */
    public static String dateToString(short date, char separator, boolean labelFormat) {
        StringBuffer text;
        text = new StringBuffer();
        dateToString(date, text, separator, labelFormat);
        return text.toString();
    }

    public static String dateToString(short date, char separator, boolean labelFormat, boolean leadingDayZero) {
        StringBuffer text;
        text = new StringBuffer();
        dateToString(date, text, separator, labelFormat, leadingDayZero);
        return text.toString();
    }

    public static void dateToString(short date, StringBuffer dest, char separator, boolean labelFormat) {
        dateToString(date, dest, separator, labelFormat, false);
    }

    /**
     * Formats a date into a string.
     * 
     * @param date the date to format.
     * @param dest the buffer to write the date too.
     * @param separator will be used to format the date.
     * @param labelFormat true to print the date with a 4 digit year and without an apostrophe-ed year.
     * @param leadingDayZero true to print the date with a leading zero day.
     */
    public static void dateToString(short date, StringBuffer dest, char separator, boolean labelFormat, boolean leadingDayZero) {
        int day, month, year;

        day = DateUtils.getDateField(Calendar.DAY_OF_MONTH, date);
        if (leadingDayZero && day < 10) {
            dest.append('0');
        }
        dest.append(day);
        dest.append(separator);

        month = DateUtils.getDateField(Calendar.MONTH, date);
        // Month is stored zero based, so one is added before printing.
        if (month + 1 < 10) {
            dest.append('0');
        }
        dest.append(month + 1);

        dest.append(separator);
        year = DateUtils.getDateField(Calendar.YEAR, date);

        // Use the full 4 digit year.
        if (labelFormat) {
            year += YEAR_OFFSET;
        }

        // Putting an apostrophe in front of the year when not in label format.
        if (separator == ' ' && !labelFormat) {
            dest.append('\'');
        }

        // Pads the two digit year; four digit label years are never below 10.
        if (year < 10) {
            dest.append('0');
        }
        dest.append(year);
    }

    public static String dateToMonthAndYearString(short date) {
        return dateToMonthAndYearString(date, '/');
    }

    public static String dateToMonthAndYearString(short date, char separator) {
        StringBuilder dest = new StringBuilder();

        int month = DateUtils.getDateField(Calendar.MONTH, date);
        if (month + 1 < 10) {
            dest.append('0');
        }
        dest.append(month + 1);
        dest.append(separator);

        int year = DateUtils.getDateField(Calendar.YEAR, date);
        if (year < 10) {
            dest.append('0');
        }

        dest.append(year);

        return dest.toString();
    }
}
