package com.talrovo.tariff.fareblocks.rules;

/**
 * A rule condition that depends only on the time of the event, e.g. a date range, a day of the
 * week or a time of day.
 */
public interface TimeDependentField {

    /**
     * @param timestamp milliseconds since the epoch
     * @return true if the condition holds at that instant
     */
    boolean isEventWithinRange(long timestamp);
}
