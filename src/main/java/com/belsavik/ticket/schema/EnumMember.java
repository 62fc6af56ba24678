package com.belsavik.ticket.schema;

/**
 * One value of an enumerated field: the number it is encoded as and its name. Members are
 * constants of {@link TravelSchemaConstants}, so they compare by identity.
 */
public final class EnumMember {

    private final int value;
    private final String name;

    /**
     * value is the number written in the field, so for a one-byte enum field it must be 0 to 255.
     */
    public EnumMember(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
