package com.belsavik.ticket.schema.field.type;

import java.util.Date;
import java.util.TimeZone;

/**
 * How a field's value is held in a barcode: an unsigned big-endian number of a fixed number of
 * bytes. Subclasses give the same bytes another meaning, such as a date or an enum member.
 */
public class FieldType {

    private final int byteLength;

    public FieldType(int byteLength) {
        this.byteLength = byteLength;
    }

    public int getByteLength() {
        return byteLength;
    }

    /**
     * Packs the value into this type's length; higher bytes that do not fit are dropped.
     */
    public byte[] convertLongToByteArray(long value) {
        // Big-endian: the last index gets the lowest byte. For example, 0x0102 in two bytes gives
        // 01 02.
        final byte[] bytes = new byte[byteLength];
        for (int i = byteLength - 1; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>>= 8;
        }
        return bytes;
    }

    public long convertByteArrayToLong(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            // The & 0xff stops sign extension, so byte 0xFF adds 255, not -1. With more than eight
            // bytes, the first ones shift out.
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    public String convertByteArrayToString(byte[] bytes) {
        return Long.toString(convertByteArrayToLong(bytes));
    }

    public boolean convertByteArrayToBoolean(byte[] bytes) {
        // Any non-zero value is true, not only 1.
        return convertByteArrayToLong(bytes) != 0;
    }

    public Date convertByteArrayToDate(byte[] bytes) {
        // Uses the device's default zone, the same one PayloadEncoder.setDate writes in.
        return convertByteArrayToDate(bytes, TimeZone.getDefault());
    }

    /**
     * @return null, as a plain number is not a date
     */
    public Date convertByteArrayToDate(byte[] bytes, TimeZone timeZone) {
        return null;
    }
}
