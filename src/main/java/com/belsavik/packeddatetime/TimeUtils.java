package com.belsavik.packeddatetime;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Packs a time of day into 16 bits: hour in bits 6-10 and minute in bits 0-5, with the top bits
 * unused.
 */
public class TimeUtils {

    /**
     * Used to set debug tracing on and off.
     */
    private static final boolean TRACE_TIME = true;
    /**
     * Any properly packed time is 0 or more, so -1 cannot be mistaken for a real time.
     */
    public final static short INVALID_TIME = -1;

    /* time contents
    ---------------
    15       11  10     6   5      0
    unused       hour       minute
    5 bits       5 bits     6 bits
    
    Time is stored in 24 hour format.
    */
    protected static final int HOUR_OF_DAY_MASK = 0x1f;
    protected static final int HOUR_OF_DAY_SHIFT = 6;
    protected static final int MINUTE_MASK = 0x3f;
    protected static final int MINUTE_SHIFT = 0;

    /**
     * Creates a packed time from the specified date.
     * 
     * @param date the date to get the time from
     * @return a packed time
     */
    public static short packTime(Calendar date) {
        return packTime(date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE));
    }

    /**
     * Pack a time as hours and minutes.
     * 
     * @param hoursOfDay hour value (integers 0 to 23)
     * @param minutes minute value (integers 0 to 59)
     * @return packed time representation
     */
    public static short packTime(int hoursOfDay, int minutes) {

        // Out of range values are only reported, then masked, so hour 24 packs as 24 and 25
        // minutes past is kept, but 64 minutes wraps to 0.
        if (TRACE_TIME && (((hoursOfDay < 0) || (hoursOfDay > 23))))
            System.out.println("TimeUtils.packTime(" + hoursOfDay + ", " + minutes + ") - ILLEGAL HOUR FIELD");

        if (TRACE_TIME && (((minutes < 0) || (minutes > 59))))
            System.out.println("TimeUtils.packTime(" + hoursOfDay + ", " + minutes + ") - ILLEGAL MINUTE FIELD");

        return (short) (
                ((hoursOfDay & HOUR_OF_DAY_MASK) << HOUR_OF_DAY_SHIFT) | ((minutes & MINUTE_MASK) << MINUTE_SHIFT));
    }

    /**
     * Unpacks the specified time into the specified Calendar. Clears the seconds and milliseconds fields.
     * 
     * @param time to unpack
     * @param date the date to put the time in
     */
    public static void unpackTime(short time, Calendar date) {
        // Seconds and milliseconds are cleared because the packed form has no room for them.
        date.set(Calendar.HOUR_OF_DAY, ((time >>> HOUR_OF_DAY_SHIFT) & HOUR_OF_DAY_MASK));
        date.set(Calendar.MINUTE, (time & MINUTE_MASK));
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Shifts a packed time by the given number of hours and minutes, wrapping around midnight.
     *
     * @param oldTime as a packed short
     * @param hoursStep the number of hours to shift by, may be negative
     * @param minutesStep the number of minutes to shift by, may be negative
     * @return packed time shifted by the requested amount
     */
    public static short adjustTime(short oldTime, int hoursStep, int minutesStep) {

        short newTime;

        // Always apply minute adjustment before hour adjustment
        // Means that a -35 minute adjustment from 12.40 will result
        // in 12.05 even if we have crossed the day boundary (i.e. 
        // result is absolute time value, rather than a time arithmetic)
        if (minutesStep < 0) {
            newTime = adjustTimeBackwards(oldTime, 0, minutesStep);
        } else {
            newTime = adjustTimeForwards(oldTime, 0, minutesStep);
        }

        if (hoursStep < 0) {
            newTime = adjustTimeBackwards(newTime, hoursStep, 0);
        } else {
            newTime = adjustTimeForwards(newTime, hoursStep, 0);
        }

        return newTime;
    }

    /**
     * Does a time setforwards
     */
    private static short adjustTimeForwards(short oldTime, int hoursStep, int minutesStep) {
        int minutes = getMinutesFromTime(oldTime) + minutesStep;
        // Minutes that overflow carry into the hours, and the hours wrap at 24. Example: 23:50
        // plus 20 minutes is 70 minutes, giving hour (23+1)%24 = 0 and minute 10.
        int hours = (getHourOfDayFromTime(oldTime) + hoursStep + (minutes / 60)) % 24;
        minutes = minutes % 60;
        return packTime(hours, minutes);
    }

    /**
     * Does the time setback
     */
    private static short adjustTimeBackwards(short oldTime, int hoursStep, int minutesStep) {
        // Floor adjustment: each borrowed 60 minutes takes one hour, then the hours are wrapped
        // into 0-23.
        int minutes = getMinutesFromTime(oldTime) + minutesStep;
        int hours = getHourOfDayFromTime(oldTime) + hoursStep;
        while (minutes < 0) {
            minutes += 60;
            hours--;
        }
        while (hours < 0) {
            hours += 24;
        }
        return packTime(hours, minutes);
    }

    /**
     * Returns the current time as a packed short.
     * 
     * @return the time in packed short format
     */
    public static short getTimeNow() {
        Calendar cal;
        cal = Calendar.getInstance(TimeZone.getDefault());
        return packTime(cal);
    }

    /**
     * Calculates the time between two times and packs this time difference into a short. Returns
     * a packed time.
     *
     * @param startTime
     * @param endTime
     * @return the time difference as a packed time
     */
    public static short calculatePackedDurationBetweenTimes(short startTime, short endTime) {
        int minutes = calculateDurationBetweenTimes(startTime, endTime);
        // Works because the result is always under 24 hours; for example 90 minutes packs as 1:30.
        return TimeUtils.packTime(minutes / 60, minutes % 60);
    }

    /**
     * Converts the specified time into a string for display.
     * 
     * @param time the time to format
     * @return the time with the format (Format is: h:mm)
     */
    public static String timeToString(short time) {
        StringBuffer s;
        s = new StringBuffer();
        timeToString(time, s, ':');
        return s.toString();
    }

    public static void timeToString(short time, StringBuffer dest) {
        timeToString(time, dest, ':');
    }

    public static void timeToString(short time, StringBuffer dest, char separator) {
        int minutes;
        dest.append((time >>> HOUR_OF_DAY_SHIFT) & HOUR_OF_DAY_MASK);
        dest.append(separator);

        minutes = time & MINUTE_MASK;
        if (minutes < 10) {
            dest.append('0');
        }
        dest.append(minutes);
    }

    /**
     * Calculates the duration between two times in minutes.
     * 
     * @return the difference between the two times in minutes
     */
    public static int calculateDurationBetweenTimes(short startTime, short endTime) {
        // Compares minutes since midnight. Example: 23:30 to 00:15 gives 15 - 1410 = -1395, and
        // adding 1440 gives 45.
        int minutes = ((endTime >>> HOUR_OF_DAY_SHIFT) & HOUR_OF_DAY_MASK) * 60 + (endTime & MINUTE_MASK) - (((startTime >>> HOUR_OF_DAY_SHIFT) & HOUR_OF_DAY_MASK) * 60 + (startTime & MINUTE_MASK));

        /* Catch overlap into the following day - assume that we are trying calculate foward in time */
        if (minutes < 0) {
            minutes += 24 * 60;
        }
        return minutes;
    }

    /**
     * Compares two packed time objects.
     * 
     * @param firstTime a packed int representing the time
     * @param secondTime
     * @return a negative number if the first time is the earliest, 0 if they're the same, or a positive number indicating the first time is the latest.
     */
    public static int compareTimes(short firstTime, short secondTime) {
        // Packed times are non-negative and grow as the time gets later, so plain subtraction
        // keeps the order and cannot overflow.
        return firstTime - secondTime;
    }

    public static int getHourOfDayFromTime(short time) {
        return (time >>> HOUR_OF_DAY_SHIFT) & HOUR_OF_DAY_MASK;
    }

    public static int getMinutesFromTime(short time) {
        return (time & MINUTE_MASK);
    }
}
