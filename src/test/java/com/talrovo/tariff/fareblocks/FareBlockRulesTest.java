/*
 * Each test builds FareBlockRules from versioned rule sets in their JSON form through
 * FareBlockRulesFactory, reading times in UTC. It then asks TicketActivationChecker whether a
 * ticket holding some fare blocks can be activated in a context: a RetailSdkContext that has only
 * a time, or a ValidationFareBlockContext that can also name a line. canActivate unwraps the
 * FareBlockResult and rethrows its failure, so the tests that expect a failure call the checker
 * themselves and check exceptionOrNull. The rules and at helpers turn fixture failures into
 * AssertionError.
 */
package com.talrovo.tariff.fareblocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talrovo.tariff.fareblocks.json.FareBlockRulesFactory;
import com.talrovo.tariff.fareblocks.json.RuleDefinitionAsJson;
import com.talrovo.tariff.fareblocks.json.VersionedFareBlockRuleSetAsJson;
import com.talrovo.tariff.fareblocks.result.FareBlockResult;
import com.talrovo.tariff.fareblocks.rules.NoMatchingFareBlockRulesForContextException;
import com.talrovo.tariff.fareblocks.rules.VersionedFareBlockRuleSet;
import com.talrovo.tariff.fareblocks.ticket.TicketActivationChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;

/**
 * Fare block rules as the SDK's FareBlocksMatcherJob uses them: built from their JSON form, then
 * asked whether a ticket of some fare blocks can be activated in a context.
 */
@RunWith(RobolectricTestRunner.class)
public class FareBlockRulesTest {

    /**
     * Both the validFrom times of the rule sets and the context times are read in this zone, so
     * they compare directly.
     */
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private final TicketActivationChecker checker = new TicketActivationChecker();

    @Test
    public void usesTheNewestRuleSetInForceAtTheContextTime() throws Throwable {
        // The 2020 set allows fare block 1 and the 2021 set allows fare block 2.
        final FareBlockRules rules = rules(
                VersionedFareBlockRuleSetAsJson.create("2020/01/01 00:00").enableForRetailSdk(true)
                        .withRule(RuleDefinitionAsJson.create(1, "Zone 1", "z1")),
                VersionedFareBlockRuleSetAsJson.create("2021/01/01 00:00").enableForRetailSdk(true)
                        .withRule(RuleDefinitionAsJson.create(2, "Zone 2", "z2")));

        // In mid 2020 only the 2020 set is in force; by mid 2021 the 2021 set has replaced it, so
        // block 1 no longer activates, and the newer set already applies at exactly its validFrom
        // time.
        assertTrue(canActivate(rules, retailAt("2020/06/01 12:00"), 1));
        assertFalse(canActivate(rules, retailAt("2021/06/01 12:00"), 1));
        assertTrue(canActivate(rules, retailAt("2021/01/01 00:00"), 2));
    }

    @Test
    public void failsWithNoMatchBeforeEveryRuleSetWhileTheAbtFallsBackToTheEarliest() {
        final FareBlockRules rules = rules(
                VersionedFareBlockRuleSetAsJson.create("2020/01/01 00:00").enableForRetailSdk(true),
                VersionedFareBlockRuleSetAsJson.create("2021/01/01 00:00").enableForRetailSdk(true));
        // One minute before the earliest validFrom.
        final RetailSdkContext before = retailAt("2019/12/31 23:59");

        final FareBlockResult<Boolean> result = checker.canTicketBeActivatedResult(before, rules, Collections.singleton(1));
        assertTrue(result.exceptionOrNull() instanceof NoMatchingFareBlockRulesForContextException);

        // With two sets iterated newest first, the second is the 2020 set, and the ABT lookup
        // gives it for a time before every set instead of failing.
        final Iterator<VersionedFareBlockRuleSet> newestFirst = rules.iterator();
        newestFirst.next();
        assertSame(newestFirst.next(), rules.getRuleSetForContextForAbt(before));
    }

    @Test
    public void onlyTheRetailSdkNeedsTheRuleSetToBeEnabledForIt() throws Throwable {
        final FareBlockRules rules = rules(
                VersionedFareBlockRuleSetAsJson.create("2020/01/01 00:00").enableForRetailSdk(false)
                        .withRule(RuleDefinitionAsJson.create(1, "Blue line", "blue").addLine("Blue")));
        // The set is not enabled for the retail SDK, so a retail context finds no rule set at all,
        // while a validation context uses it and the line decides: Blue activates block 1 and Red
        // doesn't.
        final long time = at("2020/06/01 12:00");

        assertTrue(checker.canTicketBeActivatedResult(new RetailSdkContext(time), rules, Collections.singleton(1))
                .exceptionOrNull() instanceof NoMatchingFareBlockRulesForContextException);
        assertTrue(canActivate(rules, ValidationFareBlockContext.builder().timestamp(time).line("Blue").build(), 1));
        assertFalse(canActivate(rules, ValidationFareBlockContext.builder().timestamp(time).line("Red").build(), 1));
    }

    @Test
    public void conditionsTheRetailSdkCannotKnowLeaveTheFareBlockUsable() throws Throwable {
        final FareBlockRules rules = rules(
                VersionedFareBlockRuleSetAsJson.create("2020/01/01 00:00").enableForRetailSdk(true)
                        .withRule(RuleDefinitionAsJson.create(1, "Blue line", "blue").addLine("Blue"))
                        .withRule(RuleDefinitionAsJson.create(2, "Unconditioned", "none")));
        // Block 1's line condition can't be checked by a retail context, so block 1 still
        // activates there, yet a validation context on line Blue refuses block 2.
        final long time = at("2020/06/01 12:00");

        assertTrue(canActivate(rules, new RetailSdkContext(time), 1));
        assertTrue(canActivate(rules, new RetailSdkContext(time), 2));
        assertFalse(canActivate(rules, ValidationFareBlockContext.builder().timestamp(time).line("Blue").build(), 2));
    }

    @Test
    public void evaluatesTimeRulesAndInvertedReferencesAfterTheRulesTheyName() throws Throwable {
        // Rule 2 comes first in the set but names rule 1's fare block and is inverted, so it can
        // only be settled after rule 1 and is true when peak is false.
        final FareBlockRules rules = rules(
                VersionedFareBlockRuleSetAsJson.create("2020/01/01 00:00").enableForRetailSdk(true)
                        .withRule(RuleDefinitionAsJson.create(2, "Off-peak", "off").withInvertFlag(true)
                                .addFareBlockGroup(1))
                        .withRule(RuleDefinitionAsJson.create(1, "Peak", "peak")
                                .addDayOfWeek("Mon").addDayOfWeek("Fri").addTimeRange("07:00 - 09:30")));

        // 2021/06/07 is a Monday.
        assertTrue(canActivate(rules, retailAt("2021/06/07 07:00"), 1));
        // At 07:00 on the Monday peak holds, so the inverted block 2 is refused.
        assertFalse(canActivate(rules, retailAt("2021/06/07 07:00"), 2));
        // At 09:30 peak no longer holds, so the time range includes its start but not its end, and
        // block 2 becomes usable.
        assertFalse(canActivate(rules, retailAt("2021/06/07 09:30"), 1));
        assertTrue(canActivate(rules, retailAt("2021/06/07 09:30"), 2));
        // Tuesday isn't a listed day, so at 08:00 peak is false; block 2 activates, and so does a
        // ticket holding both blocks.
        assertTrue(canActivate(rules, retailAt("2021/06/08 08:00"), 2));
        assertTrue(canActivate(rules, retailAt("2021/06/08 08:00"), 1, 2));
    }

    @Test
    public void aRuleSetThatCannotBeReadFailsTheRules() {
        // The first set reads fine but the second's validFrom can't be parsed, so the whole result
        // fails with a message that quotes the unreadable text.
        final FareBlockResult<FareBlockRules> result = FareBlockRulesFactory.createFareBlockRulesResult(UTC,
                VersionedFareBlockRuleSetAsJson.create("2020/01/01 00:00"),
                VersionedFareBlockRuleSetAsJson.create("the first of May"));

        assertEquals("Could not parse validFrom field: the first of May", result.exceptionOrNull().getMessage());
    }

    private boolean canActivate(FareBlockRules rules, FareBlockContext context, Integer... fareBlocks)
            throws Throwable {
        // The varargs become the set of fare blocks the ticket holds.
        final Set<Integer> ticketFareBlocks = new HashSet<>(Arrays.asList(fareBlocks));
        return checker.canTicketBeActivatedResult(context, rules, ticketFareBlocks).getOrThrow();
    }

    private static FareBlockRules rules(VersionedFareBlockRuleSetAsJson... ruleSets) {
        try {
            // getOrThrow throws the result's failure, which becomes an AssertionError.
            return FareBlockRulesFactory.createFareBlockRulesResult(UTC, ruleSets).getOrThrow();
        } catch (Throwable e) {
            throw new AssertionError(e);
        }
    }

    private static RetailSdkContext retailAt(String dateTime) {
        return new RetailSdkContext(at(dateTime));
    }

    private static long at(String dateTime) {
        try {
            // Parses the date and time with DateTimeFormat's formatter in UTC and returns epoch
            // milliseconds.
            return DateTimeFormat.dateTimeFormatter(UTC).parse(dateTime).getTime();
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
    }
}
