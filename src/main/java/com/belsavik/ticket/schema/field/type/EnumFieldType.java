package com.belsavik.ticket.schema.field.type;

import com.belsavik.ticket.schema.EnumMember;

/**
 * One byte naming a member of a fixed set of {@link EnumMember}s by its value.
 */
public class EnumFieldType extends FieldType {

    private final EnumMember[] members;

    public EnumFieldType(EnumMember... members) {
        // Stored in one byte, so member values must be 0 to 255.
        super(1);
        this.members = members;
    }

    public byte[] convertEnumToByteArray(EnumMember member) {
        // member must not be null.
        return convertLongToByteArray(member.getValue());
    }

    /**
     * @return the member with the encoded value, or null when the value names none
     */
    public EnumMember convertByteArrayToEnum(byte[] bytes) {
        final long value = convertByteArrayToLong(bytes);
        // A linear search in constructor order; if two members share a value, the first one wins.
        for (EnumMember member : members) {
            if (member.getValue() == value) {
                return member;
            }
        }
        return null;
    }

    @Override
    public String convertByteArrayToString(byte[] bytes) {
        final EnumMember member = convertByteArrayToEnum(bytes);
        // A value that names no member is shown as its number; for example, byte 7 gives "7".
        return member == null ? super.convertByteArrayToString(bytes) : member.getName();
    }
}
