/*
 * Describes a station as an immutable value with an integer ID, several name strings, zone and
 * sub-brand strings, optional coordinates and two flags. Instances come either from the public
 * constructor or from the nested Builder. The Builder starts from the ID alone, lets any other
 * field be set in any order through chained setters, and at build time turns unset strings and
 * flags into values for the constructor's non-null parameters. Equality and hashing cover all ten
 * fields.
 */
package com.belsavik.talrovo.sdk.models.brand_data;

import com.belsavik.talrovo.sdk.helpers.StringUtils;

import java.math.BigDecimal;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Represents a station definition.
 */

public class Station {

    @Nonnull
    private final Integer stationId;

    @Nonnull
    private final String name;

    @Nonnull
    private final String shortName;

    @Nonnull
    private final String longName;

    @Nonnull
    private final String zoneId;

    @Nonnull
    private final String subBrand;

    /**
     * Latitude and longitude are optional and kept as BigDecimal, so each carries its scale as
     * given and may be null independently of the other.
     */
    @Nullable
    private final BigDecimal lat;

    @Nullable
    private final BigDecimal lon;

    /**
     * The flags are primitives, so a Station always has a definite true or false even when the
     * Builder was never given a value.
     */
    private final boolean hidden;

    private final boolean important;


    public Station(@Nonnull final Integer stationId,
                   @Nonnull final String name,
                   @Nonnull final String shortName,
                   @Nonnull final String longName,
                   @Nonnull final String zoneId,
                   @Nonnull final String subBrand,
                   @Nullable final BigDecimal lat,
                   @Nullable final BigDecimal lon,
                   final boolean hidden,
                   final boolean important) {
        this.stationId = stationId;
        this.name = name;
        this.shortName = shortName;
        this.longName = longName;
        this.zoneId = zoneId;
        this.subBrand = subBrand;
        this.lat = lat;
        this.lon = lon;
        this.hidden = hidden;
        this.important = important;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Station other = (Station) o;
        // The primitive flags are compared first and the rest use Objects.equals, which for
        // BigDecimal also compares scale, so a latitude of 1.0 and one of 1.00 make two stations
        // unequal.
        return hidden == other.hidden &&
                important == other.important &&
                Objects.equals(stationId, other.stationId) &&
                Objects.equals(name, other.name) &&
                Objects.equals(shortName, other.shortName) &&
                Objects.equals(longName, other.longName) &&
                Objects.equals(zoneId, other.zoneId) &&
                Objects.equals(subBrand, other.subBrand) &&
                Objects.equals(lat, other.lat) &&
                Objects.equals(lon, other.lon);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares; BigDecimal hashing is scale-aware too,
        // which matches the equals behaviour.
        return Objects.hash(stationId, name, shortName, longName, zoneId, subBrand, lat, lon, hidden, important);
    }

    @Nullable
    public BigDecimal getLat() {
        return lat;
    }

    @Nullable
    public BigDecimal getLon() {
        return lon;
    }

    @Nonnull
    public String getLongName() {
        return longName;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Nonnull
    public String getShortName() {
        return shortName;
    }

    @Nonnull
    public Integer getStationId() {
        return stationId;
    }

    @Nonnull
    public String getSubBrand() {
        return subBrand;
    }

    @Nonnull
    public String getZoneId() {
        return zoneId;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isImportant() {
        return important;
    }

    /**
     * Mutable, chainable builder in which only the ID is required up front. Each setter accepts
     * null and overwrites the last value given, so setting a field twice keeps the later value.
     */
    public static class Builder {
        @Nonnull
        private final Integer stationId;

        @Nullable
        private String name;

        @Nullable
        private String shortName;

        @Nullable
        private String longName;

        @Nullable
        private String zoneId;

        @Nullable
        private String subBrand;

        @Nullable
        private BigDecimal lat;

        @Nullable
        private BigDecimal lon;

        /**
         * Boxed so the Builder can tell a flag that was never set (null) from an explicit false,
         * though build treats both the same.
         */
        @Nullable
        private Boolean hidden;

        @Nullable
        private Boolean important;

        public Builder(@Nonnull final Integer stationId) {
            this.stationId = stationId;
        }

        @Nonnull
        public Station build() {
            // Each string passes through StringUtils.getNonNullString before reaching the @Nonnull
            // constructor parameters, while lat and lon go through unchanged and may stay null.
            // Boolean.TRUE.equals maps both null and FALSE to false, so calling setHidden(null) or
            // never calling it both yield isHidden() == false. build reads only the current state,
            // so it can be called again after more setters to produce another Station.
            return new Station(
                    stationId,
                    StringUtils.getNonNullString(name),
                    StringUtils.getNonNullString(shortName),
                    StringUtils.getNonNullString(longName),
                    StringUtils.getNonNullString(zoneId),
                    StringUtils.getNonNullString(subBrand),
                    lat,
                    lon,
                    Boolean.TRUE.equals(hidden),
                    Boolean.TRUE.equals(important)
            );
        }

        @Nonnull
        public Builder setHidden(@Nullable final Boolean hidden) {
            this.hidden = hidden;
            return this;
        }

        @Nonnull
        public Builder setImportant(@Nullable final Boolean important) {
            this.important = important;
            return this;
        }

        @Nonnull
        public Builder setLat(@Nullable final BigDecimal lat) {
            this.lat = lat;
            return this;
        }

        @Nonnull
        public Builder setLon(@Nullable final BigDecimal lon) {
            this.lon = lon;
            return this;
        }

        @Nonnull
        public Builder setLongName(@Nullable final String longName) {
            this.longName = longName;
            return this;
        }

        @Nonnull
        public Builder setName(@Nullable final String name) {
            this.name = name;
            return this;
        }

        @Nonnull
        public Builder setShortName(@Nullable final String shortName) {
            this.shortName = shortName;
            return this;
        }

        @Nonnull
        public Builder setSubBrand(@Nullable final String subBrand) {
            this.subBrand = subBrand;
            return this;
        }

        @Nonnull
        public Builder setZoneId(@Nullable final String zoneId) {
            this.zoneId = zoneId;
            return this;
        }
    }
}
