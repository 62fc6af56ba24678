package com.belsavik.talrovo.sdk.helpers;

import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.util.Calendar;

import javax.annotation.Nonnull;

/**
 * A calendar in the device time zone, set to the time of the SDK's clock.
 */
public class CurrentCalendarProvider {

    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;

    public CurrentCalendarProvider(@Nonnull final CurrentTimeProvider currentTimeProvider) {
        this.currentTimeProvider = currentTimeProvider;
    }

    @Nonnull
    public Calendar provide() {
        // Uses the device's default time zone and locale.
        final Calendar calendar = Calendar.getInstance();
        // The time is overwritten with the SDK's clock, so the calendar follows that clock and not
        // the system time.
        calendar.setTimeInMillis(currentTimeProvider.provide());
        return calendar;
    }
}
