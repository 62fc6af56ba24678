/*
 * Matches a timestamp against one weekday, read in a fixed timezone. The constructor checks the
 * timezone and maps the description to a Calendar day constant. isEventWithinRange converts the
 * timestamp to a weekday in that zone and compares it with the constant. equals and hashCode use
 * both the day and the timezone, so the same day in two zones counts as different.
 */
package com.talrovo.tariff.fareblocks.rules;

import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Represents a day of the week e.g. "Mon".
 */

public class DayOfWeek implements TimeDependentField {

  private final int dayOfWeekCode;
  private final TimeZone timezone;

  public DayOfWeek(String description, TimeZone timezone) {
    super();
    // Checking here makes a null timezone fail at construction rather than on the first
    // isEventWithinRange call.
    if (timezone == null) {
      throw new NullPointerException("Timezone cannot be null!");
    }
    this.timezone = timezone;
    this.dayOfWeekCode = identifyDayOfWeek(description);
  }

  @Override
  public boolean isEventWithinRange(long timestamp) {
    // The timezone matters because one instant can fall on different weekdays in different zones,
    // such as late Monday in one zone and early Tuesday in a zone further east.
    Calendar cal = Calendar.getInstance(timezone);
    cal.setTimeInMillis(timestamp);
    return dayOfWeekCode == cal.get(Calendar.DAY_OF_WEEK);
  }

  private int identifyDayOfWeek(String description) {
    // Only a trimmed, lower-cased prefix is checked, so "Monday", " MON " and "mondays" all give
    // Calendar.MONDAY; anything else throws IllegalArgumentException. Locale.ROOT keeps the
    // lowering independent of the default locale.
    String normalised = description.toLowerCase(Locale.ROOT).trim();

    if (normalised.startsWith("mon")) {
      return Calendar.MONDAY;
    }
    if (normalised.startsWith("tue")) {
      return Calendar.TUESDAY;
    }
    if (normalised.startsWith("wed")) {
      return Calendar.WEDNESDAY;
    }
    if (normalised.startsWith("thu")) {
      return Calendar.THURSDAY;
    }
    if (normalised.startsWith("fri")) {
      return Calendar.FRIDAY;
    }
    if (normalised.startsWith("sat")) {
      return Calendar.SATURDAY;
    }
    if (normalised.startsWith("sun")) {
      return Calendar.SUNDAY;
    }

    throw new IllegalArgumentException(normalised + " is not a valid day of the week, expecting English three letter code eg. 'Mon'");
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    DayOfWeek dayOfWeek = (DayOfWeek) o;
    return dayOfWeekCode == dayOfWeek.dayOfWeekCode &&
        timezone.equals(dayOfWeek.timezone);
  }

  @Override
  public int hashCode() {

    return Objects.hash(dayOfWeekCode, timezone);
  }

  @Override
  public String toString() {
    switch (dayOfWeekCode) {
      case Calendar.SUNDAY:
        return "Sun";
      case Calendar.MONDAY:
        return "Mon";
      case Calendar.TUESDAY:
        return "Tue";
      case Calendar.WEDNESDAY:
        return "Wed";
      case Calendar.THURSDAY:
        return "Thu";
      case Calendar.FRIDAY:
        return "Fri";
      case Calendar.SATURDAY:
        return "Sat";
      default:
        return "<illegal: " + dayOfWeekCode + ">";
    }

  }
}
