/*
 * Mutable record of seven values (payload text, encodingType, encodingFormat, symbology, a name
 * and two Boolean flags, primary and dynamic), with equality and hashing over all seven. Setters
 * can be called in any order and any field may stay null.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.Objects;

public class TypedPayload {

    private String payload;
    private String encodingType;
    private String encodingFormat;
    private String symbology;
    /**
     * Boxed Boolean, so it can be null as well as true or false; equals treats null and false as
     * different.
     */
    private Boolean primary;
    private Boolean dynamic;
    private String name;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TypedPayload that = (TypedPayload) o;
        return Objects.equals(payload, that.payload)
                && Objects.equals(encodingType, that.encodingType)
                && Objects.equals(encodingFormat, that.encodingFormat)
                && Objects.equals(symbology, that.symbology)
                && Objects.equals(primary, that.primary)
                && Objects.equals(dynamic, that.dynamic)
                && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        // Objects.hash feeds the seven fields, in declaration order, into a 31-based rolling hash
        // where null counts as 0; any change to the field list belongs here and in equals
        // together.
        return Objects.hash(payload, encodingType, encodingFormat, symbology, primary, dynamic, name);
    }

    public String getEncodingFormat() {
        return encodingFormat;
    }

    public String getEncodingType() {
        return encodingType;
    }

    public String getName() { return name; }

    public String getPayload() {
        return payload;
    }

    public String getSymbology() {
        return symbology;
    }

    /**
     * Returns the boxed value, so assigning it to a primitive boolean throws NullPointerException
     * when the flag was never set.
     */
    public Boolean isDynamic() {
        return dynamic;
    }

    public Boolean isPrimary() {
        return primary;
    }

    public void setDynamic(Boolean dynamic) {
        this.dynamic = dynamic;
    }

    public void setEncodingFormat(String encodingFormat) {
        this.encodingFormat = encodingFormat;
    }

    public void setEncodingType(String encodingType) {
        this.encodingType = encodingType;
    }

    public void setName(String name) { this.name = name; }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setPrimary(Boolean primary) {
        this.primary = primary;
    }

    public void setSymbology(String symbology) {
        this.symbology = symbology;
    }
}
