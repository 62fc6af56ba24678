package com.talrovo.tariff.fareblocks.rules;

import com.talrovo.tariff.fareblocks.DateTimeFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Represents a date range. The range is inclusive of the start date but exclusive of the end date.
 */
public class DateRange implements TimeDependentField {

  public final long from;
  public final long to;
  public final TimeZone timezone;

  /**
   * Splits on the first '-', so the date format itself must contain no '-', or the split falls
   * inside the start date. Input without a '-' makes indexOf return -1 and substring throw.
   */
  public DateRange(String dateRange, TimeZone timezone) {
    this(dateRange.substring(0, dateRange.indexOf('-')).trim(),
        dateRange.substring(dateRange.indexOf('-') + 1).trim(), timezone);
  }

  /**
   * Creates a date range from two String arguments.
   *
   * @param from     Must be in the format of {@link DateTimeFormat#dateTimeFormatter(TimeZone)}.
   * @param to       Must be in the format of {@link DateTimeFormat#dateTimeFormatter(TimeZone)}.
   * @param timezone The timezone in which the args are interpreted.
   */
  public DateRange(String from, String to, TimeZone timezone) {
    this.timezone = timezone;
    this.from = evaluateDate(from, timezone);
    // Both ends are parsed in the same timezone. Nothing checks that from is before to; if it is
    // not, isEventWithinRange is never true.
    this.to = evaluateDate(to, timezone);
  }

  private long evaluateDate(String date, TimeZone timezone) {
    // A new formatter is built on each call because SimpleDateFormat is not thread-safe to share.
    SimpleDateFormat dateFormat = DateTimeFormat.dateTimeFormatter(timezone);
    try {
      return dateFormat.parse(date).getTime();
    } catch (ParseException e) {
      // Parse failures surface as an unchecked IllegalStateException, so a malformed string fails
      // construction.
      throw new IllegalStateException(e);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    DateRange dateRange = (DateRange) o;
    return from == dateRange.from &&
        to == dateRange.to &&
        timezone.equals(dateRange.timezone);
  }

  @Override
  public int hashCode() {

    return Objects.hash(timezone, from, to);
  }

  @Override
  public String toString() {
    SimpleDateFormat dateFormat = DateTimeFormat.dateTimeFormatter(timezone);
    return "Date range " + dateFormat.format(new Date(from)) + " - " + dateFormat.format(new Date(to)) + " in " + timezone;
  }

  @Override
  public boolean isEventWithinRange(long timestamp) {
    // Inclusive start and exclusive end, so adjacent ranges sharing a boundary never both match
    // one instant.
    return timestamp >= from && timestamp < to;
  }
}
