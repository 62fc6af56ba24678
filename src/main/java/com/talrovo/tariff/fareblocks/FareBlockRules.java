package com.talrovo.tariff.fareblocks;

import com.talrovo.tariff.fareblocks.result.FareBlockResult;
import com.talrovo.tariff.fareblocks.result.VersionedFareBlockRuleSetResult;
import com.talrovo.tariff.fareblocks.rules.NoMatchingFareBlockRulesForContextException;
import com.talrovo.tariff.fareblocks.rules.VersionedFareBlockRuleSet;

import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Fare block rules can be seen as an ordered set of {@link com.talrovo.tariff.fareblocks.rules.VersionedFareBlockRuleSet}s.
 *
 * Instances of this class should be immutable, therefore 'final' fields.
 */
public class FareBlockRules implements Iterable<VersionedFareBlockRuleSet> {

    /**
     * Sorted descending, the first one in the row is the latest one and the last one is the oldest one
     * (that are still valid)
     */
    private final SortedSet<VersionedFareBlockRuleSet> versionedRuleSets = new TreeSet<>();

    /**
     * Null or empty input is rejected, so later lookups can rely on at least one rule set. The
     * list is copied into the sorted set, which drops any entries that compare equal.
     */
    public FareBlockRules(List<VersionedFareBlockRuleSet> versionedRuleSets) {
        if (versionedRuleSets == null || versionedRuleSets.size() == 0) {
            throw new IllegalArgumentException("Must specify at least one set of versioned rules");
        }

        this.versionedRuleSets.addAll(versionedRuleSets);
    }

    public int size() {
        return versionedRuleSets.size();
    }

    /**
     * This is the same lookup as getRuleSetForContextResult, but failures are thrown instead of
     * returned.
     */
    @Deprecated
    public VersionedFareBlockRuleSet getRuleSetForContext(FareBlockContext fareBlockContext) {
        try {
            return getRuleSetForContextResult(fareBlockContext).getOrThrow();
        } catch (Throwable e) {
            throw (RuntimeException) e;
        }
    }

    public FareBlockResult<VersionedFareBlockRuleSet> getRuleSetForContextResult(FareBlockContext context) {
        long timestamp = context.getTimestamp();
        // Only the first set in sort order that is valid at the timestamp decides the result. If
        // that set rejects the context, the lookup fails without trying older sets.
        for (VersionedFareBlockRuleSet versionedRuleSet : versionedRuleSets) {
            if (versionedRuleSet.isValidAtTimestamp(timestamp)) {
                if (versionedRuleSet.isValidForContext(context)) {
                    return VersionedFareBlockRuleSetResult.success(versionedRuleSet);
                } else {
                    return VersionedFareBlockRuleSetResult.failure(
                            new NoMatchingFareBlockRulesForContextException("The rule set which is valid at" +
                                    " the current time is not enabled for the current context"));
                }
            }
        }

        // This is reached only when no rule set is valid at the context's timestamp.
        return VersionedFareBlockRuleSetResult.failure(
                new NoMatchingFareBlockRulesForContextException("No rules defined at this time, sorry")
        );
    }

    /**
     * The rule set which is valid at the 'current' (which is given by the context object) time.
     *
     * @param context
     * @throws IllegalArgumentException if there is one rule set valid at this time but which is not valid by/for
     * the current context.
     * @return may or may not be found
     */
    private VersionedFareBlockRuleSet getCommonRuleSetForContext(FareBlockContext context) {
        // This is the same scan as getRuleSetForContextResult, but it throws on a context mismatch
        // and returns null when nothing is valid at the time.
        long timestamp = context.getTimestamp();
        for (VersionedFareBlockRuleSet versionedRuleSet : versionedRuleSets) {
            if (versionedRuleSet.isValidAtTimestamp(timestamp)) {
                if (versionedRuleSet.isValidForContext(context)) {
                    return versionedRuleSet;
                } else {
                    throw new IllegalArgumentException("The rule set which is valid at the current time" +
                            " is not enabled for the current context");
                }
            }
        }

        return null;
    }

    public VersionedFareBlockRuleSet getRuleSetForContextForAbt(FareBlockContext context) {
        VersionedFareBlockRuleSet ruleSet = getCommonRuleSetForContext(context);
        // When no set is valid at the timestamp, this falls back to the last set in sort order
        // instead of failing.
        return ruleSet != null ? ruleSet : earliestValidFromRuleSet();
    }

    private VersionedFareBlockRuleSet earliestValidFromRuleSet() {
        // The constructor guarantees the set is non-empty, so last() cannot throw here.
        return versionedRuleSets.last();
    }

    @Override
    public Iterator<VersionedFareBlockRuleSet> iterator() {
        return versionedRuleSets.iterator();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Entries are numbered from 1 in iteration order.
        int count = 1;
        for (VersionedFareBlockRuleSet rs : versionedRuleSets) {
            sb.append(count).append(")\t").append(rs.toString()).append('\n');
            count++;
        }

        return sb.toString();
    }
}
