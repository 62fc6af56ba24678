/*
 * Describes one line with an id, a name, an optional list of station ids, a sub-brand and two
 * flags, and can only be built through the nested Builder because the constructor is private. The
 * Builder takes the id and name up front and lets the other fields be set in any order. When build
 * runs, it turns unset values into defaults. Equality and hashing cover all six fields.
 */
package com.belsavik.talrovo.sdk.internal.models.brand_data;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.helpers.StringUtils;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Line {

    @Nonnull
    private final Integer id;

    @Nonnull
    private final String name;

    @Nullable
    private final List<Integer> stations;

    @Nonnull
    private final String subBrand;

    private final boolean ignoreForReachability;

    private final boolean virtualLine;

    private Line(
        @Nonnull final Integer id,
        @Nonnull final String name,
        @Nullable final List<Integer> stations,
        @Nonnull final String subBrand,
        final boolean ignoreForReachability,
        final boolean virtualLine
    ) {
        this.id = id;
        this.name = name;
        // The stations list may be null; it goes through ImmutableLists.nullableCopyOf, and that
        // result is what getStations later returns.
        this.stations = ImmutableLists.nullableCopyOf(stations);
        this.subBrand = subBrand;
        this.ignoreForReachability = ignoreForReachability;
        this.virtualLine = virtualLine;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Line line = (Line) o;

        // Stations is the only nullable field, so it alone needs a null-aware comparison; two
        // lines whose station lists are both null are equal on that field.
        return (ignoreForReachability == line.ignoreForReachability) &&
            (virtualLine == line.virtualLine) &&
            id.equals(line.id) &&
            name.equals(line.name) &&
            (stations != null ? stations.equals(line.stations) : line.stations == null) &&
            subBrand.equals(line.subBrand);
    }

    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + (stations != null ? stations.hashCode() : 0);
        result = 31 * result + subBrand.hashCode();
        // Each flag adds 1 or 0 after the running value is multiplied by 31, so a running value of
        // 5 becomes 156 for true and 155 for false; int overflow wraps without error.
        result = 31 * result + (ignoreForReachability ? 1 : 0);
        result = 31 * result + (virtualLine ? 1 : 0);
        return result;
    }

    @Nonnull
    public Integer getId() {
        return id;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Nullable
    public List<Integer> getStations() {
        return stations;
    }

    @Nonnull
    public String getSubBrand() {
        return subBrand;
    }

    public boolean isIgnoreForReachability() {
        return ignoreForReachability;
    }

    public boolean isVirtualLine() {
        return virtualLine;
    }

    /**
     * Collects values for a Line; the optional fields stay null until they are set, and each
     * setter returns the builder so calls can be chained.
     */
    public static class Builder {

        @Nonnull
        private Integer id;

        @Nonnull
        private String name;

        @Nullable
        private List<Integer> stations;

        @Nullable
        private String subBrand;

        @Nullable
        private Boolean ignoreForReachability;

        @Nullable
        private Boolean virtualLine;

        public Builder(
            @Nonnull final Integer id,
            @Nonnull final String name
        ) {
            this.id = id;
            this.name = name;
        }

        public Line build() {
            // Unset flags become false because Boolean.TRUE.equals(null) is false, and an explicit
            // false gives the same result; subBrand is passed through StringUtils.getNonNullString
            // before it reaches the constructor.
            return new Line(id, name, stations, StringUtils.getNonNullString(subBrand), Boolean.TRUE.equals(ignoreForReachability),
                Boolean.TRUE.equals(virtualLine));
        }

        public Builder setIgnoreForReachability(
            @Nullable final Boolean ignoreForReachability
        ) {
            this.ignoreForReachability = ignoreForReachability;
            return this;
        }

        /**
         * The list is stored as given; it only reaches ImmutableLists.nullableCopyOf when build
         * hands it to the constructor.
         */
        public Builder setStations(
            @Nullable final List<Integer> stations
        ) {
            this.stations = stations;
            return this;
        }

        public Builder setSubBrand(
            @Nullable final String subBrand
        ) {
            this.subBrand = subBrand;
            return this;
        }

        public Builder setVirtualLine(
            @Nullable final Boolean virtualLine
        ) {
            this.virtualLine = virtualLine;
            return this;
        }
    }
}
