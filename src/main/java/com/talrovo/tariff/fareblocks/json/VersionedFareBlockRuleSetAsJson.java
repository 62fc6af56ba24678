/*
 * Top-level JSON-side form of a versioned fare block rule set: a validFrom date-time string, a
 * retail SDK flag, ordered rules, a display priority order, selectable fare blocks per device type
 * and optional fallbacks. The fluent methods only append to or set these public fields, and
 * nothing is checked until createVersionedFareBlockRuleSetResult runs. That method parses
 * validFrom with the given zone, converts each part, and returns a failure result for a missing or
 * unparseable validFrom. The deprecated createVersionedFareBlockRuleSet wraps it and throws
 * instead.
 */
package com.talrovo.tariff.fareblocks.json;

import com.talrovo.tariff.fareblocks.DateTimeFormat;
import com.talrovo.tariff.fareblocks.result.FareBlockResult;
import com.talrovo.tariff.fareblocks.result.VersionedFareBlockRuleSetResult;
import com.talrovo.tariff.fareblocks.rules.FallbackFareBlocks;
import com.talrovo.tariff.fareblocks.rules.RuleDefinition;
import com.talrovo.tariff.fareblocks.rules.SelectableFareBlocksByDeviceType;
import com.talrovo.tariff.fareblocks.rules.VersionedFareBlockRuleSet;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Contains all the information required to build a {@link VersionedFareBlockRuleSet}. This is only meant to be used for
 * creating a representation from JSON.
 */
@SuppressWarnings({"DefaultLocale", "unused", "WeakerAccess"})
public class VersionedFareBlockRuleSetAsJson {

    public boolean enableForRetailSdk;

    public FallbackFareBlocksAsJson fallbacks;

    public String validFrom;

    public List<RuleDefinitionAsJson> rules = new ArrayList<>();

    // Insertion-ordered, so ids are passed on in the order they were first added; an id that is
    // already present keeps its position.
    public LinkedHashSet<Integer> displayPriority = new LinkedHashSet<>();

    public Set<SelectableFareBlocksByDeviceTypeAsJson> selectableFareBlocks = new HashSet<>();

    public static VersionedFareBlockRuleSetAsJson createWithDefaultValidity() {
        return new VersionedFareBlockRuleSetAsJson().validFrom("2000/01/01 00:00");
    }

    public static VersionedFareBlockRuleSetAsJson create(String validFrom) {
        return new VersionedFareBlockRuleSetAsJson().validFrom(validFrom);
    }

    public VersionedFareBlockRuleSetAsJson withRule(RuleDefinitionAsJson definition) {
        rules.add(definition);
        return this;
    }

    public VersionedFareBlockRuleSetAsJson withRules(RuleDefinitionAsJson... definitions) {
        Collections.addAll(rules, definitions);
        return this;
    }

    public VersionedFareBlockRuleSetAsJson withRules(List<RuleDefinitionAsJson> definitions) {
        rules.addAll(definitions);
        return this;
    }

    // Appends after the existing ids: withDisplayPriority(5, 2) followed by withDisplayPriority(2,
    // 7) leaves the order 5, 2, 7.
    public VersionedFareBlockRuleSetAsJson withDisplayPriority(Integer... ids) {
        displayPriority.addAll(Arrays.asList(ids));
        return this;
    }

    public VersionedFareBlockRuleSetAsJson withDisplayPriority(LinkedHashSet<Integer> displayPriority) {
        this.displayPriority.addAll(displayPriority);
        return this;
    }

    public VersionedFareBlockRuleSetAsJson withSelectableFareBlocks(Set<SelectableFareBlocksByDeviceTypeAsJson> selectableFareBlocks) {
        this.selectableFareBlocks.addAll(selectableFareBlocks);
        return this;
    }

    // Unwraps the result through getOrThrow and rethrows its throwable as an unchecked exception.
    // The failures built by the result method carry IllegalStateException.
    @Deprecated
    public VersionedFareBlockRuleSet createVersionedFareBlockRuleSet(
        TimeZone timeZone) {
        try {
            return createVersionedFareBlockRuleSetResult(timeZone).getOrThrow();
        } catch (Throwable throwable) {
            throw (RuntimeException) throwable;
        }
    }

    public FareBlockResult<VersionedFareBlockRuleSet> createVersionedFareBlockRuleSetResult(
        TimeZone timeZone) {
        if (this.validFrom == null) {
            return VersionedFareBlockRuleSetResult.failure(new IllegalStateException("Must specify validFrom date/time!"));
        }

        try {
            // validFrom is parsed by the formatter built for the given zone and kept as the long
            // returned by getTime().
            long validFrom = DateTimeFormat.dateTimeFormatter(timeZone).parse(this.validFrom).getTime();
            List<RuleDefinition> rulesAsDefinitions = new ArrayList<>();
            // Rules are converted in list order, so the resulting list keeps the order in which
            // they were added.
            for (RuleDefinitionAsJson ruleAsJson : rules) {
                rulesAsDefinitions.add(ruleAsJson.asIndividualDefinition(timeZone));
            }

            Set<SelectableFareBlocksByDeviceType> selectableFareBlocks = new HashSet<>();
            for (SelectableFareBlocksByDeviceTypeAsJson selectableFareBlocksByDeviceTypeAsJson : this.selectableFareBlocks) {
                selectableFareBlocks.add(selectableFareBlocksByDeviceTypeAsJson.createSelectableFareBlocksByDeviceType());
            }

            // Fallbacks are optional and reach the rule set as null when absent. When they are
            // present but lack a brand level, asFallbackFareBlocks throws IllegalStateException,
            // which is not caught here and escapes instead of becoming a failure result.
            FallbackFareBlocks fallbackFareBlocks = null;
            if (fallbacks != null) {
                fallbackFareBlocks = fallbacks.asFallbackFareBlocks();
            }

            return VersionedFareBlockRuleSetResult.success(new VersionedFareBlockRuleSet(
                rulesAsDefinitions,
                validFrom,
                enableForRetailSdk,
                displayPriority,
                selectableFareBlocks,
                fallbackFareBlocks
            ));
        } catch (ParseException e) {
            // Only ParseException becomes a failure result. The try-local validFrom is out of
            // scope here, so the message shows the raw string field.
            return VersionedFareBlockRuleSetResult.failure(new IllegalStateException("Could not parse validFrom field: " + validFrom));
        }
    }

    public VersionedFareBlockRuleSetAsJson enableForRetailSdk(boolean retailSdk) {
        this.enableForRetailSdk = retailSdk;
        return this;
    }

    // Stores the string only; its format is checked when the rule set is built.
    public VersionedFareBlockRuleSetAsJson validFrom(String dateTime) {
        this.validFrom = dateTime;
        return this;
    }
}
