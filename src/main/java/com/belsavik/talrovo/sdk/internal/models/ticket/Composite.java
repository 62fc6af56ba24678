/*
 * Mutable holder of four nullable values, a fare type, name, size and strapline, each null until
 * its setter runs, with value equality over all four.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.Objects;

public class Composite {
    private String fareType;
    private String name;
    private Integer size;
    private String strapline;

    /**
     * Every field goes through Objects.equals, so two fresh instances with all fields null are
     * equal, and comparison stays null-safe after any mix of setter calls.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Composite composite = (Composite) o;
        return Objects.equals(size, composite.size) &&
            Objects.equals(fareType, composite.fareType) &&
            Objects.equals(name, composite.name) &&
            Objects.equals(strapline, composite.strapline);
    }

    /**
     * Built from the same four fields as equals, so setter calls change the hash of an existing
     * instance.
     */
    @Override
    public int hashCode() {
        return Objects.hash(size, fareType, name, strapline);
    }

    public String getFareType() {
        return fareType;
    }

    public String getName() {
        return name;
    }

    public Integer getSize() {
        return size;
    }

    public String getStrapline() {
        return strapline;
    }

    public void setFareType(final String fareType) {
        this.fareType = fareType;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setSize(final Integer size) {
        this.size = size;
    }

    public void setStrapline(final String strapline) {
        this.strapline = strapline;
    }
}
