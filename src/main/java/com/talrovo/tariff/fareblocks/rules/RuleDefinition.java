package com.talrovo.tariff.fareblocks.rules;

import com.talrovo.tariff.fareblocks.FareBlockContext;
import com.talrovo.tariff.fareblocks.ValidationFareBlockContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class RuleDefinition {

  private final int id;
  private final String name;
  private final String externalId;
  private final boolean invert;
  private final boolean alwaysAccepted;
  private final Set<String> lines;
  private final Set<String> directions;
  private final Set<String> stations;
  private final Set<String> subBrands;
  private final Set<DateRange> dateRanges;
  private final Set<DayOfWeek> daysOfWeek;
  private final Set<TimeRange> timeRanges;
  private final Set<Set<Integer>> fareBlocks;

  public RuleDefinition(int id, String name, String externalId, boolean invert, boolean alwaysAccepted, Set<String> lines, Set<String> directions, Set<String> stations, Set<String> subBrands, Set<DateRange> dateRanges, Set<DayOfWeek> daysOfWeek, Set<TimeRange> timeRanges, Set<Set<Integer>> references) {
    // The id must lie in 0..63, which fits within the bits of a 64-bit long.
    if (id < 0 || id > 63) {
      throw new RuntimeException("Block ID must be between 0 and 63, inclusive! " + id + " is not valid.");
    }
    this.id = id;
    this.name = name;
    this.externalId = externalId;
    this.invert = invert;
    this.alwaysAccepted = alwaysAccepted;
    this.lines = FareBlockUtils.immutableSet(lines);
    this.directions = FareBlockUtils.immutableSet(directions);
    this.stations = FareBlockUtils.immutableSet(stations);
    this.subBrands = FareBlockUtils.immutableSet(subBrands);
    this.dateRanges = FareBlockUtils.immutableSet(dateRanges);
    this.daysOfWeek = FareBlockUtils.immutableSet(daysOfWeek);
    this.timeRanges = FareBlockUtils.immutableSet(timeRanges);
    this.fareBlocks = FareBlockUtils.immutableSet(references);
  }

  private static Set<String> standardiseDaysOfWeek(Set<String> daysOfWeek) {
    Set<String> standardised = new HashSet<String>();
    if (daysOfWeek != null) {
      for (String day : daysOfWeek) {
        // Throws StringIndexOutOfBoundsException on an empty day string. A null set yields an
        // empty set.
        standardised.add(day.substring(0, 1).toUpperCase(Locale.ROOT) + day.substring(1).toLowerCase(Locale.ROOT));
      }
    }
    return FareBlockUtils.immutableSet(standardised);
  }

  /**
   * Returns the validity of any rule based on the provided context. This process is done as follows:
   * <p>
   * 1) The method first checks to see if the rule has already been evaluated. If it has, the existing value
   * is taken as the starting validity.
   * <p>
   * 2) If it has not been evaluated and the rule has no conditions, it is UNKNOWN for a FareBlockContext
   * and INVALID for a ValidationFareBlockContext.
   * <p>
   * 3) Otherwise all conditions are evaluated and chained together with an AND, stopping once INVALID.
   * <p>
   * 4) If still not INVALID, the fare block references are evaluated against the known validities
   * of the other rules and chained with an AND.
   * <p>
   * 5) If the invert flag is true, the result is inverted as follows:
   * <p>
   * VALID   -> INVALID
   * UNKNOWN -> UNKNOWN
   * INVALID -> VALID
   *
   * @param context the context to use when evaluating the validity
   * @return VALID, UNKNOWN or INVALID
   */
  RuleValidity isValidInThisContext(FareBlockContext context, Map<Integer, RuleValidity> existingRuleValidities) {
    Map<Integer, RuleValidity> allKnownRuleValidities = getAllEvaluatedRuleValidities(context, existingRuleValidities);

    // 1) See if already evaluated. If so, start from the existing value
    RuleValidity validity = RuleValidity.VALID;
    // Hardcoded and previously evaluated validities take precedence. Conditions are then ANDed
    // onto that starting value rather than replacing it.
    if (allKnownRuleValidities.containsKey(id)) {
      validity = allKnownRuleValidities.get(this.id);
    } else if (hasNoConditions()) {
      // 2) No constraints on fields, and it has not already been evaluated
      if (context instanceof ValidationFareBlockContext) {
        // With no conditions, a rule is never granted on a real validation. Otherwise it stays
        // undecided.
        return RuleValidity.INVALID;
      } else {
        return RuleValidity.UNKNOWN;
      }
    }

    // 3) Evaluate all conditions, chaining them ANDs of each other
    validity = validity.and(evaluateLines(context));
    // Each step is skipped once the result is INVALID, because AND can never recover from INVALID.
    if (!validity.isInvalid()) validity = validity.and(evaluateDirections(context));
    if (!validity.isInvalid()) validity = validity.and(evaluateStations(context));
    if (!validity.isInvalid()) validity = validity.and(evaluateSubBrands(context));
    if (!validity.isInvalid()) validity = validity.and(evaluateTimeDependentFields(context, timeRanges));
    if (!validity.isInvalid()) validity = validity.and(evaluateTimeDependentFields(context, dateRanges));
    if (!validity.isInvalid()) validity = validity.and(evaluateTimeDependentFields(context, daysOfWeek));

    // 4) See if there are any followup constraints in the form of fareBlock references
    if (!validity.isInvalid()) validity = validity.and(evaluateFareBlocks(allKnownRuleValidities));

    // 5) Invert flag is true, so output = !result (handling UNKNOWN case)
    if (invert) return validity.invert();

    return validity;
  }

  private Map<Integer, RuleValidity> getAllEvaluatedRuleValidities(FareBlockContext context, Map<Integer, RuleValidity> existingRuleValidities) {
    Map<Integer, RuleValidity> allKnownRuleValidities = new HashMap<Integer, RuleValidity>();
    // Hardcoded blocks count as VALID. Entries from existingRuleValidities are merged afterwards.
    for (Integer hardcodedFareBlock : context.getHardcodedFareBlocks()) {
      allKnownRuleValidities.put(hardcodedFareBlock, RuleValidity.VALID);
    }
    allKnownRuleValidities = FareBlockUtils.mergeIntoImmutableMap(allKnownRuleValidities, existingRuleValidities);
    return allKnownRuleValidities;
  }

  /**
   * Used to determine if this rule should be taken out of consideration from the first pass of evaluations.
   *
   * @return true if the rule is inverted and depends on other fare blocks.
   */
  public boolean ignoreThisRuleOnFirstPass() {
    // An inverted rule with references would flip an INVALID produced by missing references into
    // VALID. Skipping it on the first pass avoids that until the referenced rules are known.
    return invert && !fareBlocks.isEmpty();
  }

  private RuleValidity evaluateLines(FareBlockContext context) {
    if (lines.isEmpty()) {
      return RuleValidity.VALID;
    } else if (context instanceof ValidationFareBlockContext) {
      return RuleValidity.fromBoolean(lines.contains(((ValidationFareBlockContext) context).getLine()));
    } else {
      return RuleValidity.UNKNOWN;
    }
  }

  private RuleValidity evaluateDirections(FareBlockContext context) {
    if (directions.isEmpty()) {
      return RuleValidity.VALID;
    } else if (context instanceof ValidationFareBlockContext) {
      return RuleValidity.fromBoolean(directions.contains(((ValidationFareBlockContext) context).getDirection()));
    } else {
      return RuleValidity.UNKNOWN;
    }
  }

  private RuleValidity evaluateStations(FareBlockContext context) {
    if (stations.isEmpty()) {
      return RuleValidity.VALID;
    } else if (context instanceof ValidationFareBlockContext) {
      return RuleValidity.fromBoolean(stations.contains(((ValidationFareBlockContext) context).getStation()));
    } else {
      return RuleValidity.UNKNOWN;
    }
  }

  private RuleValidity evaluateSubBrands(FareBlockContext context) {
    if (subBrands.isEmpty()) {
      return RuleValidity.VALID;
    } else if (context instanceof ValidationFareBlockContext) {
      return RuleValidity.fromBoolean(subBrands.contains(((ValidationFareBlockContext) context).getSubBrand()));
    } else {
      return RuleValidity.UNKNOWN;
    }
  }

  private RuleValidity evaluateTimeDependentFields(FareBlockContext context, Set<? extends TimeDependentField> timeDependentFields) {
    if (timeDependentFields.isEmpty()) {
      return RuleValidity.VALID;
    }
    // Several fields of one kind are ORed. For example, two time ranges match if either one
    // contains the timestamp.
    long timestamp = context.getTimestamp();
    for (TimeDependentField f : timeDependentFields) {
      if (f.isEventWithinRange(timestamp)) {
        return RuleValidity.VALID;
      }
    }

    return RuleValidity.INVALID;
  }

  /**
   * Evaluates all nested references in a fareBlockReference rule, with OR behaviour between sets of references,
   * and AND behaviour within references.
   *
   * @return a validity
   */
  private RuleValidity evaluateFareBlocks(Map<Integer, RuleValidity> existingStates) {
    if (fareBlocks.isEmpty()) {
      return RuleValidity.VALID;
    }

    boolean foundUnknown = false;
    for (Set<Integer> fareBlock : fareBlocks) {
      RuleValidity validity = RuleValidity.VALID;
      for (Integer rule : fareBlock) {
        // A reference to a rule that has not been evaluated makes its whole group INVALID, not
        // UNKNOWN.
        if (!existingStates.containsKey(rule)) {
          validity = RuleValidity.INVALID;
          break;
        } else {
          validity = validity.and(existingStates.get(rule));
        }
      }

      // Returns on the first fully VALID group. A group that is UNKNOWN only matters if no group
      // is VALID.
      if (validity.isValid()) return validity;
      if (validity.isUnknown()) foundUnknown = true;
    }

    if (foundUnknown) {
      return RuleValidity.UNKNOWN;
    } else {
      return RuleValidity.INVALID;
    }
  }

  private boolean hasNoConditions() {
    return lines.isEmpty()
        && directions.isEmpty()
        && stations.isEmpty()
        && subBrands.isEmpty()
        && dateRanges.isEmpty()
        && daysOfWeek.isEmpty()
        && timeRanges.isEmpty()
        && fareBlocks.isEmpty();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    RuleDefinition that = (RuleDefinition) o;
    // alwaysAccepted is not part of equality or the hash code.
    return id == that.id &&
        invert == that.invert &&
        Objects.equals(name, that.name) &&
        Objects.equals(externalId, that.externalId) &&
        Objects.equals(lines, that.lines) &&
        Objects.equals(directions, that.directions) &&
        Objects.equals(stations, that.stations) &&
        Objects.equals(subBrands, that.subBrands) &&
        Objects.equals(dateRanges, that.dateRanges) &&
        Objects.equals(daysOfWeek, that.daysOfWeek) &&
        Objects.equals(timeRanges, that.timeRanges) &&
        Objects.equals(fareBlocks, that.fareBlocks);
  }

  @Override
  public int hashCode() {

    return Objects.hash(id, name, externalId, invert, lines, directions, stations, subBrands, dateRanges, daysOfWeek, timeRanges, fareBlocks);
  }

  public Set<DateRange> getDateRanges() {
    return dateRanges;
  }

  public Set<DayOfWeek> getDaysOfWeek() {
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

  public Set<TimeRange> getTimeRanges() {
    return timeRanges;
  }

  public boolean isAlwaysAccepted() {
    return alwaysAccepted;
  }

  public boolean isInvert() {
    return invert;
  }
}
