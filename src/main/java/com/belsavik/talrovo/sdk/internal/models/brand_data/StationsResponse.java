/*
 * Pairs the station records and line records returned together, passing each list through
 * ImmutableLists.nullableCopyOf, and compares two responses by both lists.
 */
package com.belsavik.talrovo.sdk.internal.models.brand_data;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;

public class StationsResponse {

    /**
     * Neither list is annotated, and equals and hashCode treat either one as possibly null.
     */
    private final List<StationInternal> stations;
    private final List<Line> lines;

    public StationsResponse(
        final List<StationInternal> stations,
        final List<Line> lines
    ) {
        this.stations = ImmutableLists.nullableCopyOf(stations);
        this.lines = ImmutableLists.nullableCopyOf(lines);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final StationsResponse stations1 = (StationsResponse) o;
        // Null-aware comparison: two responses with null stations and equal lines are equal, and
        // list equality compares elements one by one in order.
        return (stations != null ? stations.equals(stations1.stations) : stations1.stations == null) &&
            (lines != null ? lines.equals(stations1.lines) : stations1.lines == null);
    }

    @Override
    public int hashCode() {
        int result = stations != null ? stations.hashCode() : 0;
        result = 31 * result + (lines != null ? lines.hashCode() : 0);
        return result;
    }

    public List<Line> getLines() {
        return lines;
    }

    public List<StationInternal> getStations() {
        return stations;
    }
}
