package com.belsavik.ticket.flexitikt.dynamic.encoder;

import com.belsavik.ticket.schema.EnumMember;
import com.belsavik.ticket.schema.GenericField;
import com.belsavik.ticket.schema.TravelSchemaConstants;
import com.belsavik.ticket.schema.field.type.DateTimeFieldType;
import com.belsavik.ticket.schema.field.type.EnumFieldType;
import com.belsavik.ticket.schema.field.type.FieldType;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Builds a dynamic barcode payload: the ticket's own payload bytes, then the extra fields in the
 * order of an extra-field schema, each as its {@link TravelSchemaConstants} type encodes it, then
 * one byte with the schema id. The result is Base64 text. A field the schema names but that was
 * never set is written as zero bytes. One encoder makes one payload.
 */
public class PayloadEncoder {

    /**
     * Keyed by field, so setting a field twice keeps only the last value. The map's order plays no
     * part, because encode walks the schema's order.
     */
    private final Map<GenericField, byte[]> values = new EnumMap<>(GenericField.class);

    /**
     * Package-private, so new encoders come from Provider.
     */
    PayloadEncoder() {
    }

    public PayloadEncoder setLong(GenericField field, long value) {
        // The value is cut to the field's byte length, so 300 set on a one-byte field is written
        // as 44 (0x12C keeps only 0x2C).
        values.put(field, fieldType(field).convertLongToByteArray(value));
        return this;
    }

    public PayloadEncoder setBoolean(GenericField field, boolean value) {
        return setLong(field, value ? 1 : 0);
    }

    public PayloadEncoder setEnum(GenericField field, EnumMember member) {
        // The field's type must be an EnumFieldType; otherwise the cast throws ClassCastException.
        values.put(field, ((EnumFieldType) fieldType(field)).convertEnumToByteArray(member));
        return this;
    }

    /**
     * Writes the date on the device's wall clock, which is what a decoded field reads by default.
     */
    public PayloadEncoder setDate(GenericField field, Date date) {
        values.put(field, ((DateTimeFieldType) fieldType(field))
                .convertDateToByteArray(date, TimeZone.getDefault()));
        return this;
    }

    /**
     * @param payload the ticket's own payload bytes, copied unchanged to the start
     * @param extraFieldSchema the fields to append, in order
     * @param extraFieldSchemaId the id of that schema, 0 to 255
     * @return the Base64 text of the whole payload
     */
    public String encode(byte[] payload, List<GenericField> extraFieldSchema, int extraFieldSchemaId) {
        // The id is written as one byte, and out.write(int) keeps only the low eight bits, so 256
        // would otherwise go out as 0.
        if (extraFieldSchemaId < 0 || extraFieldSchemaId > 255) {
            throw new IllegalArgumentException("Schema id out of range: " + extraFieldSchemaId);
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // payload must not be null.
        out.write(payload, 0, payload.length);
        for (GenericField field : extraFieldSchema) {
            final byte[] value = values.get(field);
            // An unset field becomes zeros of its full length, so later fields keep their offsets
            // and a date field reads back as no date.
            final byte[] bytes = value != null ? value : new byte[fieldType(field).getByteLength()];
            out.write(bytes, 0, bytes.length);
        }
        // The id goes last, after every field.
        out.write(extraFieldSchemaId);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static FieldType fieldType(GenericField field) {
        return TravelSchemaConstants.getFieldTypeForFieldId(field.ordinal());
    }

    /**
     * Hands out a new encoder for each payload.
     */
    public static class Provider {

        public PayloadEncoder provide() {
            return new PayloadEncoder();
        }
    }
}
