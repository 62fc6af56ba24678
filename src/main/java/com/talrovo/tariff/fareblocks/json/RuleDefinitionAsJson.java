/*
 * Mutable JSON-side form of one fare block rule, filled either by setters or through the fluent
 * with and add methods, then turned into a RuleDefinition by asIndividualDefinition. Set fields
 * stay null until they are first set or added to, and each add method creates its HashSet on first
 * use. At conversion, id, name, externalId, the two flags and the line, direction, station,
 * sub-brand and fare block sets are passed as they are. Date range, day of week and time range
 * strings are each turned into objects using the supplied TimeZone.
 */
package com.talrovo.tariff.fareblocks.json;

import com.talrovo.tariff.fareblocks.rules.DateRange;
import com.talrovo.tariff.fareblocks.rules.DayOfWeek;
import com.talrovo.tariff.fareblocks.rules.RuleDefinition;
import com.talrovo.tariff.fareblocks.rules.TimeRange;

import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/**
 * Contains all the information needed to build an {@link RuleDefinition}. This is only meant to be used for creating a
 * representation from JSON.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class RuleDefinitionAsJson {
    private boolean alwaysAccepted;

    private Set<String> dateRanges;

    private Set<String> daysOfWeek;

    private Set<String> directions;

    private String externalId;

    // Each inner set is one fare block group. The outer set compares inner sets by content, so
    // adding a group with the same ids as an existing one has no effect.
    private Set<Set<Integer>> fareBlocks;

    private int id;

    private boolean invert;

    private Set<String> lines;

    private String name;

    private Set<String> stations;

    private Set<String> subBrands;

    private Set<String> timeRanges;

    public RuleDefinitionAsJson() {
    }

    // Shortcut that sets the three identifying fields; everything else keeps its default of false
    // flags and null sets.
    public static RuleDefinitionAsJson create(int id, String name, String externalId) {
        return new RuleDefinitionAsJson().withId(id).withName(name).withExternalId(externalId);
    }

    public RuleDefinitionAsJson withId(int id) {
        setId(id);
        return this;
    }

    public RuleDefinitionAsJson withName(String name) {
        setName(name);
        return this;
    }

    public RuleDefinitionAsJson withExternalId(String externalId) {
        setExternalId(externalId);
        return this;
    }

    public RuleDefinitionAsJson withInvertFlag(boolean invert) {
        setInvert(invert);
        return this;
    }


    public RuleDefinitionAsJson withAlwaysAccepted(boolean alwaysAccepted) {
        setAlwaysAccepted(alwaysAccepted);
        return this;
    }

    // Allocates the set on first use, so a rule with no lines added keeps lines null and passes
    // null to RuleDefinition. Adding a value that is already present changes nothing. The add
    // methods for directions, stations, sub-brands, dates, days and times work the same way.
    public RuleDefinitionAsJson addLine(String line) {
        if (this.lines == null) {
            this.lines = new HashSet<>();
        }
        this.lines.add(line);
        return this;
    }

    public RuleDefinitionAsJson addDirection(String direction) {
        if (this.directions == null) {
            this.directions = new HashSet<>();
        }
        this.directions.add(direction);
        return this;
    }

    public RuleDefinitionAsJson addStation(String station) {
        if (this.stations == null) {
            this.stations = new HashSet<>();
        }
        this.stations.add(station);
        return this;
    }

    public RuleDefinitionAsJson addSubBrand(String subBrand) {
        if (this.subBrands == null) {
            this.subBrands = new HashSet<>();
        }
        this.subBrands.add(subBrand);
        return this;
    }

    public RuleDefinitionAsJson addDateRange(String dateRange) {
        if (this.dateRanges == null) {
            this.dateRanges = new HashSet<>();
        }
        this.dateRanges.add(dateRange);
        return this;
    }

    public RuleDefinitionAsJson addDayOfWeek(String dayOfWeek) {
        if (this.daysOfWeek == null) {
            this.daysOfWeek = new HashSet<>();
        }
        this.daysOfWeek.add(dayOfWeek);
        return this;
    }

    public RuleDefinitionAsJson addTimeRange(String timeRange) {
        if (this.timeRanges == null) {
            this.timeRanges = new HashSet<>();
        }
        this.timeRanges.add(timeRange);
        return this;
    }

    // Collects the varargs into one group set and drops repeats, so addFareBlockGroup(3, 3, 5)
    // adds the group {3, 5}. Calling it with no ids adds an empty group.
    public RuleDefinitionAsJson addFareBlockGroup(int... fareblockIds) {
        Set<Integer> group = new HashSet<>();
        for (int i = 0; i < fareblockIds.length; i++) {
            group.add(fareblockIds[i]);
        }
        return addFareBlockGroup(group);
    }

    // The given set is stored, not copied, so any later change the caller makes to it also changes
    // this rule's group.
    public RuleDefinitionAsJson addFareBlockGroup(Set<Integer> group) {
        if (this.fareBlocks == null) {
            this.fareBlocks = new HashSet<>();
        }
        this.fareBlocks.add(group);
        return this;
    }

    // The zone is used only for the date, day and time conversions. Each call builds new converted
    // sets for those three, and they are never null: they are empty when no strings were given,
    // unlike the sets passed straight through.
    public RuleDefinition asIndividualDefinition(TimeZone timeZone) {
        return new RuleDefinition(id,
                                  name,
                                  externalId,
                                  invert,
                                  alwaysAccepted,
                                  lines,
                                  directions,
                                  stations,
                                  subBrands,
                                  convertDateRanges(timeZone),
                                  convertDaysOfWeek(timeZone),
                                  convertTimeRanges(timeZone),
                                  fareBlocks);
    }

    // Each string is handed with the zone to the TimeRange constructor, so any exception thrown
    // there propagates out of asIndividualDefinition. Duplicate strings were already merged by the
    // source set.
    private Set<TimeRange> convertTimeRanges(TimeZone timeZone) {
        Set<TimeRange> timeRanges = new HashSet<>();
        if (this.timeRanges != null) {
            for (String timeRangeAsString : this.timeRanges) {
                timeRanges.add(new TimeRange(timeRangeAsString, timeZone));
            }
        }
        return timeRanges;
    }

    // Same conversion as convertTimeRanges, but building DateRange objects.
    private Set<DateRange> convertDateRanges(TimeZone timeZone) {
        Set<DateRange> dateRanges = new HashSet<>();
        if (this.dateRanges != null) {
            for (String dateRangeAsString : this.dateRanges) {
                dateRanges.add(new DateRange(dateRangeAsString, timeZone));
            }
        }
        return dateRanges;
    }

    // Same conversion again, building DayOfWeek objects.
    private Set<DayOfWeek> convertDaysOfWeek(TimeZone timeZone) {
        Set<DayOfWeek> daysOfWeek = new HashSet<>();
        if (this.daysOfWeek != null) {
            for (String dayOfWeekAsString : this.daysOfWeek) {
                daysOfWeek.add(new DayOfWeek(dayOfWeekAsString, timeZone));
            }
        }
        return daysOfWeek;
    }

    public Set<String> getDateRanges() {
        return dateRanges;
    }

    public Set<String> getDaysOfWeek() {
        return daysOfWeek;
    }

    public Set<String> getDirections() {
        return directions;
    }

    public String getExternalId() {
        return externalId;
    }

    public Set<Set<Integer>> getFareBlocks() {
        return fareBlocks;
    }

    public int getId() {
        return id;
    }

    public Set<String> getLines() {
        return lines;
    }

    public String getName() {
        return name;
    }

    public Set<String> getStations() {
        return stations;
    }

    public Set<String> getSubBrands() {
        return subBrands;
    }

    public Set<String> getTimeRanges() {
        return timeRanges;
    }

    public boolean isAlwaysAccepted() {
        return alwaysAccepted;
    }

    public boolean isInvert() {
        return invert;
    }

    public void setAlwaysAccepted(boolean alwaysAccepted) {
        this.alwaysAccepted = alwaysAccepted;
    }

    // Setters store the given set itself. A later add call on that field then adds into the
    // caller's set, and throws UnsupportedOperationException if that set cannot be modified.
    public void setDateRanges(Set<String> dateRanges) {
        this.dateRanges = dateRanges;
    }

    public void setDaysOfWeek(Set<String> daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public void setDirections(Set<String> directions) {
        this.directions = directions;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setFareBlocks(Set<Set<Integer>> fareBlocks) {
        this.fareBlocks = fareBlocks;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInvert(boolean invert) {
        this.invert = invert;
    }

    public void setLines(Set<String> lines) {
        this.lines = lines;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStations(Set<String> stations) {
        this.stations = stations;
    }

    public void setSubBrands(Set<String> subBrands) {
        this.subBrands = subBrands;
    }

    public void setTimeRanges(Set<String> timeRanges) {
        this.timeRanges = timeRanges;
    }
}
