/*
 * Describes one numbered, named rule built from an invert flag, seven lists of strings and a
 * nested list of integer lists. All fields but externalId are final. equals and hashCode cover all
 * twelve fields and compare every list by value and in order. Lists are stored as passed, so a
 * caller who keeps and edits one changes this object's equality and hash.
 */
package com.belsavik.talrovo.sdk.internal.models.fare_blocks;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class FareBlock {

    private final int id;
    @Nonnull private final String name;
    /**
     * The only non-final field; setExternalId can replace it after construction.
     */
    @Nullable private String externalId;
    private final boolean invert;
    /**
     * Each nullable list keeps null distinct from empty: Objects.equals(null, emptyList) is false,
     * so a rule built with null lines is not equal to one built with an empty list.
     */
    @Nullable private final List<String> lines;
    @Nullable private final List<String> directions;
    @Nullable private final List<String> stations;
    @Nullable private final List<String> subBrands;
    @Nullable private final List<String> dateRanges;
    @Nullable private final List<String> daysOfWeek;
    @Nullable private final List<String> timeRanges;
    /**
     * List.equals recurses into the inner lists, so [[1,2],[3]] equals another [[1,2],[3]] but not
     * [[3],[1,2]] or [[1,2,3]].
     */
    @Nullable private final List<List<Integer>> fareBlocks;

    public FareBlock(final int id,
                     @Nonnull final String name,
                     @Nullable final String externalId,
                     final boolean invert,
                     @Nullable final List<String> lines,
                     @Nullable final List<String> directions,
                     @Nullable final List<String> stations,
                     @Nullable final List<String> subBrands,
                     @Nullable final List<String> dateRanges,
                     @Nullable final List<String> daysOfWeek,
                     @Nullable final List<String> timeRanges,
                     @Nullable final List<List<Integer>> fareBlocks) {
        this.id = id;
        this.name = name;
        this.externalId = externalId;
        this.invert = invert;
        this.lines = lines;
        this.directions = directions;
        this.stations = stations;
        this.subBrands = subBrands;
        this.dateRanges = dateRanges;
        this.daysOfWeek = daysOfWeek;
        this.timeRanges = timeRanges;
        this.fareBlocks = fareBlocks;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final FareBlock fareBlock = (FareBlock) o;
        // name is dereferenced directly, so a null name makes equals throw NullPointerException.
        // Every nullable field goes through Objects.equals, where two nulls count as equal.
        return id == fareBlock.id &&
                invert == fareBlock.invert &&
                name.equals(fareBlock.name) &&
                Objects.equals(externalId, fareBlock.externalId) &&
                Objects.equals(lines, fareBlock.lines) &&
                Objects.equals(directions, fareBlock.directions) &&
                Objects.equals(stations, fareBlock.stations) &&
                Objects.equals(subBrands, fareBlock.subBrands) &&
                Objects.equals(dateRanges, fareBlock.dateRanges) &&
                Objects.equals(daysOfWeek, fareBlock.daysOfWeek) &&
                Objects.equals(timeRanges, fareBlock.timeRanges) &&
                Objects.equals(fareBlocks, fareBlock.fareBlocks);
    }

    @Override
    public int hashCode() {
        // Uses the same twelve fields as equals, so equal rules hash alike; a nested list's hash
        // depends on the contents and order of its inner lists.
        return Objects.hash(id, name, externalId, invert, lines, directions, stations, subBrands,
                dateRanges, daysOfWeek, timeRanges, fareBlocks);
    }

    @Nullable
    public List<String> getDateRanges() {
        return dateRanges;
    }

    @Nullable
    public List<String> getDaysOfWeek() {
        return daysOfWeek;
    }

    @Nullable
    public List<String> getDirections() {
        return directions;
    }

    @Nullable
    public String getExternalId() {
        return externalId;
    }

    @Nullable
    public List<List<Integer>> getFareBlocks() {
        return fareBlocks;
    }

    public int getId() {
        return id;
    }

    @Nullable
    public List<String> getLines() {
        return lines;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Nullable
    public List<String> getStations() {
        return stations;
    }

    @Nullable
    public List<String> getSubBrands() {
        return subBrands;
    }

    @Nullable
    public List<String> getTimeRanges() {
        return timeRanges;
    }

    public boolean isInvert() {
        return invert;
    }

    /**
     * externalId takes part in equals and hashCode, so calling this changes both results. An
     * instance held in a HashSet or as a HashMap key under its old hash is no longer found after
     * the change.
     */
    public void setExternalId(@Nullable final String externalId) {
        this.externalId = externalId;
    }

}
