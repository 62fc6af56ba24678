package com.talrovo.tariff.fareblocks.rules;

import java.util.Calendar;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a range of time within a day, e.g. "07:30 - 09:30".
 */

public class TimeRange implements TimeDependentField {

  public final String from;
  public final String to;
  public final TimeZone timezone;

  private static final Pattern TIME_PATTERN = Pattern.compile("(\\d\\d):(\\d\\d)");

  public TimeRange(String timeRange, TimeZone timezone) {
    // Splits on the first '-'. Input without one makes indexOf return -1 and substring throw.
    this(timeRange.substring(0, timeRange.indexOf('-')).trim(), timeRange.substring(timeRange.indexOf('-') + 1).trim(), timezone);
  }

  /**
   * Creates a time range from two String arguments.
   *
   * @param from     Must be in the format hh:mm. The range is inclusive of 'from'
   *                 and exclusive of 'to' eg. 07:30 -> 09:30 would include 09:29 but not 09:30.
   * @param to       Must be in the format hh:mm.
   * @param timezone The timezone in which the args are interpreted.
   */
  public TimeRange(String from, String to, TimeZone timezone) {
    // The current time only gives the format check a date to work on. The times are re-evaluated
    // against each event's own date.
    long now = System.currentTimeMillis();

    // This will throw an IllegalStateException if any of the values are invalid
    evaluateTime(now, from, timezone);
    evaluateTime(now, to, timezone);

    this.timezone = timezone;
    this.from = from;
    this.to = to;
  }

  @Override
  public boolean isEventWithinRange(long timestamp) {
    long from = evaluateTime(timestamp, this.from, timezone);
    long to = evaluateTime(timestamp, this.to, timezone);
    // Both bounds are anchored on the event's local day, so a range crossing midnight (e.g. 22:00
    // - 02:00) never matches.
    return timestamp >= from && timestamp < to;
  }

  private long evaluateTime(long timestamp, String time, TimeZone timezone) {
    Calendar cal = Calendar.getInstance(timezone);
    cal.setTimeInMillis(timestamp);
    cal.set(Calendar.MILLISECOND, 0);
    cal.set(Calendar.SECOND, 0);

    Matcher timeMatcher = TIME_PATTERN.matcher(time);
    if (timeMatcher.matches()) {
      // The pattern only requires two digits. Calendar is lenient by default, so values such as
      // 25:70 roll over instead of being rejected.
      cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeMatcher.group(1)));
      cal.set(Calendar.MINUTE, Integer.parseInt(timeMatcher.group(2)));
    } else {
      throw new IllegalStateException("Time '" + time + "' does not match format hh:mm");
    }

    return cal.getTimeInMillis();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    TimeRange timeRange = (TimeRange) o;
    return Objects.equals(timezone, timeRange.timezone) &&
        Objects.equals(from, timeRange.from) &&
        Objects.equals(to, timeRange.to);
  }

  @Override
  public int hashCode() {

    return Objects.hash(timezone, from, to);
  }

  @Override
  public String toString() {
    return "Time range " + from + " - " + to + " in " + timezone;
  }
}
