/*
 * Carries the full record for one station, including a map of external ids, and is created only
 * through its nested Builder. The Builder requires the station id and accepts every other field
 * optionally. On build, it passes the text fields through StringUtils.getNonNullString and
 * replaces unset flags and an unset map with defaults. getStation turns the record into a Station
 * value that carries every field except the external ids. Equality and hashing use all eleven
 * fields.
 */
package com.belsavik.talrovo.sdk.internal.models.brand_data;

import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class StationInternal {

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
     * Latitude and longitude are the only fields annotated nullable, so a station may lack either
     * one.
     */
    @Nullable
    private final BigDecimal lat;

    @Nullable
    private final BigDecimal lon;

    private final boolean hidden;
    private final boolean important;

    /**
     * Holds whatever map the Builder received, or an empty map when none was set; neither the
     * Builder nor the constructor copies it, so later changes to the caller's map show here.
     */
    @Nonnull
    private final Map<String, String> externalIds;

    private StationInternal(
        @Nonnull final Integer stationId,
        @Nonnull final String name,
        @Nonnull final String shortName,
        @Nonnull final String longName,
        @Nonnull final String zoneId,
        @Nonnull final String subBrand,
        @Nullable final BigDecimal lat,
        @Nullable final BigDecimal lon,
        final boolean hidden,
        final boolean important,
        @Nonnull final Map<String, String> externalIds
    ) {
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
        this.externalIds = externalIds;
    }

    @Nonnull
    public Station getStation() {
        // Builds a new Station on each call, passing the fields in constructor order; externalIds
        // has no place in it and can only be reached through getExternalIds.
        return new Station(
            stationId,
            name,
            shortName,
            longName,
            zoneId,
            subBrand,
            lat,
            lon,
            hidden,
            important
        );
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final StationInternal internal = (StationInternal) o;
        // Objects.equals also handles the nullable lat and lon; BigDecimal equality counts scale,
        // so coordinates of 1.0 and 1.00 make two stations unequal.
        return hidden == internal.hidden &&
            important == internal.important &&
            Objects.equals(stationId, internal.stationId) &&
            Objects.equals(name, internal.name) &&
            Objects.equals(shortName, internal.shortName) &&
            Objects.equals(longName, internal.longName) &&
            Objects.equals(zoneId, internal.zoneId) &&
            Objects.equals(subBrand, internal.subBrand) &&
            Objects.equals(lat, internal.lat) &&
            Objects.equals(lon, internal.lon) &&
            Objects.equals(externalIds, internal.externalIds);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the two booleans and hashes the same eleven fields that equals
        // compares, so equal stations get equal hashes.
        return Objects.hash(stationId, name, shortName, longName, zoneId, subBrand, lat, lon, hidden, important, externalIds);
    }

    @Nonnull
    public Map<String, String> getExternalIds() {
        // Returns the stored map itself; when the Builder got no map this is Collections.emptyMap,
        // which throws if modified.
        return externalIds;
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
     * Every optional field starts null and only build decides the defaults, so fields can be set
     * in any order, and calling a setter with null undoes an earlier call.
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

        @Nullable
        private Boolean hidden;

        @Nullable
        private Boolean important;

        @Nullable
        private Map<String, String> externalIds;

        public Builder(
            @Nonnull final Integer stationId
        ) {
            this.stationId = stationId;
        }

        @Nonnull
        public StationInternal build() {
            // Text fields pass through StringUtils.getNonNullString. Flags are true only for an
            // explicit Boolean.TRUE, so null and false both give false. An externalIds map that
            // was never set becomes Collections.emptyMap(), while unset lat and lon stay null.
            return new StationInternal(
                stationId,
                StringUtils.getNonNullString(name),
                StringUtils.getNonNullString(shortName),
                StringUtils.getNonNullString(longName),
                StringUtils.getNonNullString(zoneId),
                StringUtils.getNonNullString(subBrand),
                lat,
                lon,
                Boolean.TRUE.equals(hidden),
                Boolean.TRUE.equals(important),
                externalIds == null ? Collections.emptyMap() : externalIds
            );
        }

        /**
         * The map is stored by reference, and a second call replaces the earlier map rather than
         * merging with it.
         */
        @Nonnull
        public Builder setExternalIds(
            @Nonnull final Map<String, String> externalIds
        ) {
            this.externalIds = externalIds;
            return this;
        }

        /**
         * Passing null here has the same effect as never calling it, because build turns it into
         * false.
         */
        @Nonnull
        public Builder setHidden(
            @Nullable final Boolean hidden
        ) {
            this.hidden = hidden;
            return this;
        }

        @Nonnull
        public Builder setImportant(
            @Nullable final Boolean important
        ) {
            this.important = important;
            return this;
        }

        @Nonnull
        public Builder setLat(
            @Nullable final BigDecimal lat
        ) {
            this.lat = lat;
            return this;
        }

        @Nonnull
        public Builder setLon(
            @Nullable final BigDecimal lon
        ) {
            this.lon = lon;
            return this;
        }

        @Nonnull
        public Builder setLongName(
            @Nullable final String longName
        ) {
            this.longName = longName;
            return this;
        }

        @Nonnull
        public Builder setName(
            @Nullable final String name
        ) {
            this.name = name;
            return this;
        }

        @Nonnull
        public Builder setShortName(
            @Nullable final String shortName
        ) {
            this.shortName = shortName;
            return this;
        }

        @Nonnull
        public Builder setSubBrand(
            @Nullable final String subBrand
        ) {
            this.subBrand = subBrand;
            return this;
        }

        @Nonnull
        public Builder setZoneId(
            @Nullable final String zoneId
        ) {
            this.zoneId = zoneId;
            return this;
        }
    }
}
