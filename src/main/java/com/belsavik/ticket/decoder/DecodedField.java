package com.belsavik.ticket.decoder;

import com.belsavik.ticket.schema.EnumMember;
import com.belsavik.ticket.schema.GenericField;
import com.belsavik.ticket.schema.TravelSchemaConstants;
import com.belsavik.ticket.schema.field.type.EnumFieldType;
import com.belsavik.ticket.schema.field.type.FieldType;

import java.util.Date;
import java.util.TimeZone;

/**
 * Represents a field decoded from the data within a ticket barcode.
 *
 */
public class DecodedField {

    /**
     * Holds the ordinal of a GenericField; getGenericField converts it back.
     */
    private final int generalId;
    private String labelKey;
    private final byte[] valueBytes;
    private FieldType fieldType;

    /**
     * @deprecated You should pass in a {@link GenericField}, not an int which represents one.
     */
    @Deprecated
    public DecodedField(int generalId, byte[] valueBytes) {
        this.generalId = generalId;
        this.valueBytes = valueBytes;
        // The field type comes from the id, and every value getter returns a default while it is
        // null.
        fieldType = TravelSchemaConstants.getFieldTypeForFieldId(generalId);
        // Starts as an empty label rather than null, so toString always has a string to print.
        labelKey = "";
    }

    /**
     * Constructs a decoded field with a field type and byte value
     *
     * @param field the id for the field, which indicates how the field-bytes should be interpreted
     * @param valueBytes the value in bytes
     */
    public DecodedField(GenericField field, byte[] valueBytes) {
        // The enum ordinal is used as the field id, so reordering GenericField changes the mapping
        // of ids to fields.
        this(field.ordinal(), valueBytes);
    }

    /**
     * This constructor is used to take a {@link DecodedField} instance that has the wrong
     * {@code byte[]} and add in the correct value
     *
     * @param incorrectDecodedField the field without the correct values in
     * @param valueBytes the bytes to replace the original ones with
     */
    public DecodedField(DecodedField incorrectDecodedField, byte[] valueBytes) {
        // Copies id, type and label but uses the new bytes; the array is shared, not copied.
        this.generalId = incorrectDecodedField.generalId;
        this.fieldType = incorrectDecodedField.fieldType;
        this.labelKey = incorrectDecodedField.labelKey;
        this.valueBytes = valueBytes;
    }

    /**
     * Gets the value of this decoded field as a long.
     *
     * If this decoded field is of a different value type, you should use one of the other getValue accessors
     *
     * @return the value converted to a long, or 0 if there is no field type
     */
    public long getLongValue() {
        if (fieldType == null)
            return 0;
        return fieldType.convertByteArrayToLong(valueBytes);
    }

    /**
     * Gets the value of this decoded field as a string.
     *
     * If this decoded field is of a different value type, you should use one of the other getValue accessors
     *
     * @return the value converted to a string, or null if there is no field type
     */
    public String getStringValue() {
        if (fieldType == null) {
            return null;
        }
        return fieldType.convertByteArrayToString(valueBytes);
    }

    /**
     * Converts the value of this decoded field to a Date object using the
     * default TimeZone for this virtual machine.
     *
     * @return the value converted to a Date, or null if there is no field type
     */
    public Date getDateValue() {
        if (fieldType == null) {
            return null;
        }
        return fieldType.convertByteArrayToDate(valueBytes);
    }

    /**
     * Converts the value of this decoded field to a Date object in
     * a given TimeZone.
     *
     * @param timeZone where this {@link Date} was encoded in
     * @return the value converted to a Date, or null if there is no field type
     */
    public Date getDateValue(TimeZone timeZone) {
        if (fieldType == null) {
            return null;
        }
        return fieldType.convertByteArrayToDate(valueBytes, timeZone);
    }

    /**
     * Gets the value of this decoded field as a boolean.
     *
     * If this decoded field is of a different value type, you should use one of the other getValue accessors
     *
     * @return the value converted to a boolean, or false if there is no field type
     */
    public boolean getBooleanValue() {
        return null != fieldType && fieldType.convertByteArrayToBoolean(valueBytes);
    }

    /**
     * Gets the value of this decoded field where its field type is
     * {@link com.belsavik.ticket.schema.field.type.EnumFieldType}
     *
     * If this decoded field is of a different value type, you should use one of the other getValue accessors
     *
     * @return true if this enum field equals the supplied enumMember value, else return false
     */
    public boolean equalsEnumValue(EnumMember enumMember) {
        if (fieldType == null) {
            return false;
        }
        // Throws ClassCastException if the field type is not an EnumFieldType.
        EnumFieldType enumField = (EnumFieldType) fieldType;
        EnumMember member = enumField.convertByteArrayToEnum(valueBytes);
        // Calling equals on the decoded member means a null result from the conversion would
        // throw.
        return member.equals(enumMember);
    }

    /**
     * @return the value of this field as a generic field
     */
    public GenericField getGenericField() {
        return GenericField.id(generalId);
    }

    @Override
    public String toString() {
        return "(id = " + generalId + ") " + getLabelKey() + "->" + getStringValue();
    }

    /**
     * @return the fieldType
     */
    public FieldType getFieldType() {
        return fieldType;
    }

    /**
     * @return the generalId
     */
    public int getGeneralId() {
        return generalId;
    }

    /**
     * @return the labelKey
     */
    public String getLabelKey() {
        return labelKey;
    }

    /**
     * @return the valueBytes
     */
    public byte[] getValueBytes() {
        return valueBytes;
    }

    /**
     * @param fieldType the fieldType to set
     */
    public void setFieldType(FieldType fieldType) {
        this.fieldType = fieldType;
    }

    /**
     * @param labelKey the labelKey to set
     */
    public void setLabelKey(String labelKey) {
        this.labelKey = labelKey;
    }
}
