/*
 * Mutable holder for a list of Integer values called seed and an Integer called starts, with value
 * equality over both.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.List;

public class VisVal {

    private List<Integer> seed;
    private Integer starts;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VisVal visVal = (VisVal) o;
        // starts is checked first, then seed with List.equals, so element order counts.
        if (starts != null ? !starts.equals(visVal.starts) : visVal.starts != null) return false;
        return seed != null ? seed.equals(visVal.seed) : visVal.seed == null;
    }

    @Override
    public int hashCode() {
        // For starts = 2 and seed null, the result is 31 * 2 + 0 = 62.
        int result = starts != null ? starts.hashCode() : 0;
        result = 31 * result + (seed != null ? seed.hashCode() : 0);
        return result;
    }

    public List<Integer> getSeed() {
        return seed;
    }

    public Integer getStarts() {
        return starts;
    }

    public void setSeed(List<Integer> seed) {
        this.seed = seed;
    }

    public void setStarts(Integer starts) {
        this.starts = starts;
    }
}
