package com.belsavik.ticket.schema;

import com.belsavik.ticket.schema.field.type.DateTimeFieldType;
import com.belsavik.ticket.schema.field.type.EnumFieldType;
import com.belsavik.ticket.schema.field.type.FieldType;

import java.util.EnumMap;
import java.util.Map;

/**
 * The field type of every {@link GenericField} and the members of the enumerated fields. A
 * field's type is the same in every schema, so a decoder only needs a field's id to read it.
 */
public final class TravelSchemaConstants {

    /**
     * These numbers are the bytes written in BARCODE_TYPE, so changing one changes what barcodes
     * already issued mean.
     */
    public static final EnumMember BARCODE_TYPE_TICKET = new EnumMember(0, "TICKET");
    public static final EnumMember BARCODE_TYPE_ACCOUNT_TOKEN = new EnumMember(1, "ACCOUNT_TOKEN");

    /**
     * Every GenericField needs an entry here. Without one, getFieldTypeForFieldId returns null,
     * and PayloadEncoder fails with NullPointerException when that field is set or encoded.
     */
    private static final Map<GenericField, FieldType> FIELD_TYPES = new EnumMap<>(GenericField.class);

    static {
        FIELD_TYPES.put(GenericField.GENERATION_DATE_TIME, new DateTimeFieldType());
        FIELD_TYPES.put(GenericField.BARCODE_TYPE,
                new EnumFieldType(BARCODE_TYPE_TICKET, BARCODE_TYPE_ACCOUNT_TOKEN));
        // Plain one-byte numbers: 0 or 1 for the flag, 0 to 255 for the count. Larger counts keep
        // only their low byte.
        FIELD_TYPES.put(GenericField.SELECTED_FOR_VALIDATION, new FieldType(1));
        FIELD_TYPES.put(GenericField.ACTIVATION_COUNT, new FieldType(1));
        FIELD_TYPES.put(GenericField.ACTIVATION_START_DATE_TIME, new DateTimeFieldType());
        FIELD_TYPES.put(GenericField.ACTIVATION_END_DATE_TIME, new DateTimeFieldType());
    }

    private TravelSchemaConstants() {
    }

    /**
     * @param fieldId the id (ordinal) of a {@link GenericField}
     * @return its field type, or null for an unknown id
     */
    public static FieldType getFieldTypeForFieldId(int fieldId) {
        final GenericField field = GenericField.id(fieldId);
        // An id outside GenericField gives null, not an exception.
        return field == null ? null : FIELD_TYPES.get(field);
    }
}
