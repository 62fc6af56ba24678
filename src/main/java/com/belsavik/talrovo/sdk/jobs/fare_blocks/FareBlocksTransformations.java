/*
 * Converts the brand-data fare block models into the tariff library's JSON builder types.
 * transformVersionedFareBlockList walks the versions in order and builds one rule set per version
 * from its valid-from value and retail SDK flag. Each rule comes from transformFareBlock, and the
 * selectable fare block ids are grouped per device type. toSet copies every list into a HashSet
 * and keeps null as null. The class holds no state, so one instance can serve any number of calls.
 */
package com.belsavik.talrovo.sdk.jobs.fare_blocks;

import com.belsavik.talrovo.sdk.internal.models.fare_blocks.FareBlock;
import com.belsavik.talrovo.sdk.internal.models.fare_blocks.SelectableFareBlock;
import com.belsavik.talrovo.sdk.internal.models.fare_blocks.VersionedFareBlock;
import com.talrovo.tariff.fareblocks.json.RuleDefinitionAsJson;
import com.talrovo.tariff.fareblocks.json.SelectableFareBlocksByDeviceTypeAsJson;
import com.talrovo.tariff.fareblocks.json.VersionedFareBlockRuleSetAsJson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Turns the fare blocks from brand data into the JSON form that the tariff's fare block rules are
 * built from.
 */
public class FareBlocksTransformations {

    /**
     * Null or empty gives an empty list; the versions keep their order.
     */
    @Nonnull
    public List<VersionedFareBlockRuleSetAsJson> transformVersionedFareBlockList(
            @Nullable final List<VersionedFareBlock> versionedFareBlocks) {
        // A new list on each call, so the caller may change it freely.
        final List<VersionedFareBlockRuleSetAsJson> ruleSets = new ArrayList<>();
        if (versionedFareBlocks != null) {
            for (final VersionedFareBlock versionedFareBlock : versionedFareBlocks) {
                ruleSets.add(transformVersionedFareBlock(versionedFareBlock));
            }
        }
        return ruleSets;
    }

    @Nonnull
    private VersionedFareBlockRuleSetAsJson transformVersionedFareBlock(
            @Nonnull final VersionedFareBlock versionedFareBlock) {
        // The builder is created from the version's start and retail SDK flag first; rules and
        // selectable blocks are then added to this same object.
        final VersionedFareBlockRuleSetAsJson ruleSet = VersionedFareBlockRuleSetAsJson
                .create(versionedFareBlock.getValidFrom())
                .enableForRetailSdk(versionedFareBlock.isEnabledForRetailSdk());
        // A null rules list adds no rules, the same as an empty one.
        if (versionedFareBlock.getRules() != null) {
            for (final FareBlock fareBlock : versionedFareBlock.getRules()) {
                ruleSet.withRule(transformFareBlock(fareBlock));
            }
        }
        if (versionedFareBlock.getSelectableFareBlocks() != null) {
            // A HashSet, so entries that are equal by SelectableFareBlocksByDeviceTypeAsJson's
            // equals end up as one.
            final Set<SelectableFareBlocksByDeviceTypeAsJson> selectable = new HashSet<>();
            for (final SelectableFareBlock selectableFareBlock : versionedFareBlock.getSelectableFareBlocks()) {
                selectable.add(SelectableFareBlocksByDeviceTypeAsJson.create(
                        selectableFareBlock.getDeviceType(), toSet(selectableFareBlock.getFareBlockIds())));
            }
            // Set only when the source list is non-null, so a null list leaves the selectable
            // blocks unset rather than set to an empty set.
            ruleSet.withSelectableFareBlocks(selectable);
        }
        return ruleSet;
    }

    /**
     * Lists that the rule leaves out stay null, which the rule definition reads as no condition.
     */
    @Nonnull
    private RuleDefinitionAsJson transformFareBlock(@Nonnull final FareBlock fareBlock) {
        final RuleDefinitionAsJson rule = RuleDefinitionAsJson
                .create(fareBlock.getId(), fareBlock.getName(), fareBlock.getExternalId())
                .withInvertFlag(fareBlock.isInvert());
        // Each copy drops duplicates and order, e.g. lines [3, 3, 5] become {3, 5}.
        rule.setLines(toSet(fareBlock.getLines()));
        rule.setDirections(toSet(fareBlock.getDirections()));
        rule.setStations(toSet(fareBlock.getStations()));
        rule.setSubBrands(toSet(fareBlock.getSubBrands()));
        rule.setDateRanges(toSet(fareBlock.getDateRanges()));
        rule.setDaysOfWeek(toSet(fareBlock.getDaysOfWeek()));
        rule.setTimeRanges(toSet(fareBlock.getTimeRanges()));
        // Each inner list becomes one group, in list order; [[1, 2], [3]] adds {1, 2} and then
        // {3}.
        if (fareBlock.getFareBlocks() != null) {
            for (final List<Integer> group : fareBlock.getFareBlocks()) {
                rule.addFareBlockGroup(toSet(group));
            }
        }
        return rule;
    }

    @Nullable
    private static <T> Set<T> toSet(@Nullable final Collection<T> values) {
        // The copy keeps later changes to the model's list from reaching the rule.
        return values == null ? null : new HashSet<>(values);
    }
}
