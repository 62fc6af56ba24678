package com.talrovo.tariff.fareblocks.rules;

import com.talrovo.tariff.fareblocks.FareBlockContext;
import com.talrovo.tariff.fareblocks.RetailSdkContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One version of the fare block rules, valid from its validFrom time until a later version takes
 * over. Ordered newest first, so a sorted set of versions lists the latest one at its head.
 *
 * Instances are immutable.
 */
public final class VersionedFareBlockRuleSet implements Comparable<VersionedFareBlockRuleSet> {

    private final List<RuleDefinition> rules;
    private final long validFrom;
    private final boolean enableForRetailSdk;

    public VersionedFareBlockRuleSet(
            List<RuleDefinition> rules,
            long validFrom,
            boolean enableForRetailSdk,
            LinkedHashSet<Integer> displayPriority,
            Set<SelectableFareBlocksByDeviceType> selectableFareBlocks,
            FallbackFareBlocks fallbacks) {
        // Copied, so later changes to the caller's list do not reach this rule set. Null reads as
        // no rules.
        this.rules = rules == null
                ? Collections.<RuleDefinition>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(rules));
        this.validFrom = validFrom;
        this.enableForRetailSdk = enableForRetailSdk;
    }

    /**
     * A version is in force from its validFrom time on; the newest such version is the one that
     * applies, which the newest-first order gives.
     */
    public boolean isValidAtTimestamp(long timestamp) {
        // Inclusive: a version with validFrom 1000 is valid at 1000 but not at 999.
        return timestamp >= validFrom;
    }

    /**
     * The retail SDK may only use versions enabled for it; every other context may use any
     * version.
     */
    public boolean isValidForContext(FareBlockContext context) {
        // A RetailSdkContext needs enableForRetailSdk. Any other context passes, and so does null,
        // since instanceof is false for null.
        return !(context instanceof RetailSdkContext) || enableForRetailSdk;
    }

    /**
     * Evaluates every rule in the context and returns the ids of the fare blocks that apply: those
     * whose validity holds for the context (see {@link RuleValidity#isValidForContext}) and those
     * that are always accepted.
     *
     * Rules are evaluated in their given order, each seeing the validities found before it. An
     * inverted rule that refers to other fare blocks is left to a second pass, once all the other
     * rules are known.
     */
    public Set<Integer> getValidFareBlockIds(FareBlockContext context) {
        Map<Integer, RuleValidity> validities = new HashMap<>();
        List<RuleDefinition> secondPass = new ArrayList<>();
        for (RuleDefinition rule : rules) {
            // Deferred rules run after every first-pass rule, so they see all first-pass
            // validities. Among themselves, each sees only the deferred rules before it.
            if (rule.ignoreThisRuleOnFirstPass()) {
                secondPass.add(rule);
            } else {
                // The map is passed in while it is being filled, so a rule sees only the rules
                // evaluated before it. A repeated id keeps the validity of the rule evaluated
                // last.
                validities.put(rule.getId(), rule.isValidInThisContext(context, validities));
            }
        }
        for (RuleDefinition rule : secondPass) {
            validities.put(rule.getId(), rule.isValidInThisContext(context, validities));
        }

        Set<Integer> validFareBlockIds = new HashSet<>();
        for (RuleDefinition rule : rules) {
            // Every rule was put into validities in one of the two passes, so get finds an entry.
            // Always-accepted rules skip the lookup entirely.
            if (rule.isAlwaysAccepted() || validities.get(rule.getId()).isValidForContext(context)) {
                validFareBlockIds.add(rule.getId());
            }
        }
        // A new mutable set on each call, in no particular order.
        return validFareBlockIds;
    }

    @Override
    public int compareTo(VersionedFareBlockRuleSet other) {
        // Arguments are reversed for newest first, so validFrom 2000 sorts before 1000. Equal
        // validFrom compares as 0, so a sorted set keeps only one of two such versions.
        return Long.compare(other.validFrom, validFrom);
    }

    @Override
    public String toString() {
        return "VersionedFareBlockRuleSet(validFrom=" + validFrom
                + ", enableForRetailSdk=" + enableForRetailSdk
                + ", rules=" + rules.size() + ")";
    }
}
