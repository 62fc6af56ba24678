package com.belsavik.ticket.schema.field.type;

import com.belsavik.packeddatetime.DateUtils;
import com.belsavik.packeddatetime.TimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A local date and time to the minute in four bytes: the packed date of {@link DateUtils} in the
 * high two bytes and the packed time of {@link TimeUtils} in the low two. All zero means no date.
 */
public class DateTimeFieldType extends FieldType {

    public DateTimeFieldType() {
        // Two bytes of packed date, then two bytes of packed time.
        super(4);
    }

    /**
     * @param timeZone the zone whose wall clock the date is written in; a reader needs the same
     */
    public byte[] convertDateToByteArray(Date date, TimeZone timeZone) {
        if (date == null) {
            // All zero reads back as null, so a null date round-trips.
            return new byte[getByteLength()];
        }
        final Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTime(date);
        // Each mask keeps only the low 16 bits, so a negative packed value cannot spill into the
        // other half.
        final long packedDate = DateUtils.packDate(calendar) & 0xffff;
        final long packedTime = TimeUtils.packTime(calendar) & 0xffff;
        // For example, a packed date 0x1234 and time 0x0567 give 0x12340567, written as 12 34 05
        // 67.
        return convertLongToByteArray(packedDate << 16 | packedTime);
    }

    @Override
    public Date convertByteArrayToDate(byte[] bytes, TimeZone timeZone) {
        final long value = convertByteArrayToLong(bytes);
        // All zero is the no-date marker that convertDateToByteArray writes for null.
        if (value == 0) {
            return null;
        }
        final Calendar calendar = Calendar.getInstance(timeZone);
        // The high two bytes hold the date. The cast to short in the next line takes the low two,
        // the time.
        DateUtils.unpackDate((short) (value >>> 16), calendar);
        TimeUtils.unpackTime((short) value, calendar);
        return calendar.getTime();
    }

    @Override
    public String convertByteArrayToString(byte[] bytes) {
        final long value = convertByteArrayToLong(bytes);
        if (value == 0) {
            // No date shows as an empty string, not as a zero date.
            return "";
        }
        return DateUtils.dateToString((short) (value >>> 16)) + " "
                + TimeUtils.timeToString((short) value);
    }
}
