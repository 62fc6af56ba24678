package com.talrovo.tariff.fareblocks.result;

import com.talrovo.tariff.fareblocks.rules.VersionedFareBlockRuleSet;

/**
 * The result of finding or building one {@link VersionedFareBlockRuleSet}: the rule set, or the
 * exception that explains why there is none.
 */
public final class VersionedFareBlockRuleSetResult extends FareBlockResult<VersionedFareBlockRuleSet> {

    /**
     * Private, so results are made only through success and failure, each of which passes null for
     * the other field.
     */
    private VersionedFareBlockRuleSetResult(VersionedFareBlockRuleSet value, Throwable exception) {
        super(value, exception);
    }

    public static FareBlockResult<VersionedFareBlockRuleSet> success(VersionedFareBlockRuleSet ruleSet) {
        return new VersionedFareBlockRuleSetResult(ruleSet, null);
    }

    public static FareBlockResult<VersionedFareBlockRuleSet> failure(Throwable exception) {
        return new VersionedFareBlockRuleSetResult(null, exception);
    }
}
