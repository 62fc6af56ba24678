package com.talrovo.tariff.fareblocks.ticket;

import com.talrovo.tariff.fareblocks.FareBlockContext;
import com.talrovo.tariff.fareblocks.FareBlockRules;
import com.talrovo.tariff.fareblocks.result.FareBlockResult;

import java.util.Set;

/**
 * Decides whether a ticket may be activated by the fare blocks it is classified with.
 */
public class TicketActivationChecker {

    /**
     * A ticket may be activated when at least one of its fare blocks applies in the rule set that
     * is in force for the context.
     *
     * @param context               the time (and kind) of the activation
     * @param rules                 all the versions of the fare block rules
     * @param ticketClassifications the fare block ids of the ticket
     * @return true or false, or a failure with a
     * {@link com.talrovo.tariff.fareblocks.rules.NoMatchingFareBlockRulesForContextException} when
     * no rule set can be used for the context
     */
    public FareBlockResult<Boolean> canTicketBeActivatedResult(
            final FareBlockContext context,
            final FareBlockRules rules,
            final Set<Integer> ticketClassifications) {
        // A failure to find the rule set passes through map unchanged. The lambda runs only on
        // success, and evaluates the rules once per call.
        return rules.getRuleSetForContextResult(context).map(ruleSet -> {
            Set<Integer> validFareBlockIds = ruleSet.getValidFareBlockIds(context);
            // An empty set of classifications gives false. The first fare block that applies ends
            // the search.
            for (Integer fareBlockId : ticketClassifications) {
                if (validFareBlockIds.contains(fareBlockId)) {
                    return true;
                }
            }
            return false;
        });
    }
}
