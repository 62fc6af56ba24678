package com.talrovo.tariff.fareblocks.json;

import com.talrovo.tariff.fareblocks.FareBlockRules;
import com.talrovo.tariff.fareblocks.result.FareBlockResult;
import com.talrovo.tariff.fareblocks.result.VersionedFareBlockRuleSetResult;
import com.talrovo.tariff.fareblocks.rules.VersionedFareBlockRuleSet;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Builds {@link FareBlockRules} from the JSON form of its versioned rule sets.
 */
public final class FareBlockRulesFactory {

    private FareBlockRulesFactory() {
    }

    /**
     * Every rule set is built in the given time zone. The first one that cannot be built makes the
     * whole result a failure with its exception; no rule sets at all is a failure too.
     */
    public static FareBlockResult<FareBlockRules> createFareBlockRulesResult(
            TimeZone timeZone,
            VersionedFareBlockRuleSetAsJson... ruleSetsAsJson) {
        final List<VersionedFareBlockRuleSet> ruleSets = new ArrayList<>();
        // Seeded with a failure so that an empty argument list skips the loop and returns this
        // failure unchanged.
        FareBlockResult<VersionedFareBlockRuleSet> result = VersionedFareBlockRuleSetResult.failure(
                new IllegalArgumentException("Must specify at least one set of versioned rules"));
        for (VersionedFareBlockRuleSetAsJson ruleSetAsJson : ruleSetsAsJson) {
            result = ruleSetAsJson.createVersionedFareBlockRuleSetResult(timeZone);
            if (result.isFailure()) {
                // Stops at the first failure, and later rule sets are not built. The result keeps
                // that failure for the return below.
                break;
            }
            ruleSets.add(result.getOrNull());
        }

        // A failure carries its exception over unchanged; the rules are only built on success.
        return result.map(lastRuleSet -> new FareBlockRules(ruleSets));
    }
}
