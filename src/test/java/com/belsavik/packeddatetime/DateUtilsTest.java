/*
 * Checks how DateUtils packs a date into one short and reads it back, and how it steps such a date
 * by whole days. Months use Calendar's zero-based constants throughout, so the month read back is
 * compared with Calendar.MARCH itself and not with 3.
 */
package com.belsavik.packeddatetime;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void packsYearMonthAndDayIntoTheirBitFields() {
        short packed = DateUtils.packDateFourDigitYear(2005, Calendar.MARCH, 15);

        // The exact packed value is pinned as well as each field read back, so a change to the
        // layout fails here even if packing and unpacking still agree with each other.
        assertEquals(2639, packed);
        assertEquals(2005, DateUtils.getFourDigitYear(packed));
        assertEquals(Calendar.MARCH, DateUtils.getDateField(Calendar.MONTH, packed));
        assertEquals(15, DateUtils.getDateField(Calendar.DAY_OF_MONTH, packed));
    }

    @Test
    public void rollsDaysAcrossMonthYearAndTwoDigitYearWrap() {
        short newYearsEve = DateUtils.packDateFourDigitYear(2023, Calendar.DECEMBER, 31);
        assertEquals(DateUtils.packDateFourDigitYear(2024, Calendar.JANUARY, 1), DateUtils.rollDays(newYearsEve, 1));
        // 2024 is a leap year, so two days from February 28 pass through February 29 and land on
        // March 1.
        assertEquals(DateUtils.packDateFourDigitYear(2024, Calendar.MARCH, 1),
                DateUtils.rollDays(DateUtils.packDateFourDigitYear(2024, Calendar.FEBRUARY, 28), 2));

        // Two-digit years wrap: one day after year 99 ends is year 0, and rolling back one day
        // from there returns to the same packed value.
        short lastDayOf2099 = DateUtils.packDate(99, Calendar.DECEMBER, 31);
        assertEquals(DateUtils.packDate(0, Calendar.JANUARY, 1), DateUtils.rollDays(lastDayOf2099, 1));
        assertEquals(lastDayOf2099, DateUtils.rollDays(DateUtils.packDate(0, Calendar.JANUARY, 1), -1));
    }
}
