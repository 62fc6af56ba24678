/*
 * Carries the fare block ids chosen for the ABT product, tagged with a FareBlocksType. The two
 * static factories are the public way to build one: they tag the result REGULAR for a given id set
 * or FALLBACK for a single id, and both pass the ids through FareBlockUtils.immutableSet.
 */
package com.talrovo.tariff.fareblocks.abt;

import com.talrovo.tariff.fareblocks.rules.FareBlockUtils;

import java.util.Collections;
import java.util.Set;

/**
 * Contains a list of fare blocks to apply to the ABT product.
 */
@SuppressWarnings("unused")
public class FareBlocksResponse {

    private final FareBlocksType type;

    private final Set<Integer> fareBlockIds;

    FareBlocksResponse(FareBlocksType type, Set<Integer> fareBlockIds) {
        // Rejects null or empty id sets, so every built instance holds at least one id.
        if (fareBlockIds == null || fareBlockIds.isEmpty()) {
            throw new IllegalArgumentException(
                "FareBlocksResponse can not be constructed with `fareBlockIds` of null or empty.");
        }
        this.type = type;
        this.fareBlockIds = fareBlockIds;
    }

    public static FareBlocksResponse regularFareBlocks(Set<Integer> fareBlockIds) {
        return new FareBlocksResponse(FareBlocksType.REGULAR, FareBlockUtils.immutableSet(fareBlockIds));
    }

    public static FareBlocksResponse fallbackFareBlock(int fareBlockId) {
        return new FareBlocksResponse(FareBlocksType.FALLBACK,
                                      FareBlockUtils.immutableSet(Collections.singletonList(fareBlockId)));
    }

    public Set<Integer> getFareBlockIds() {
        return fareBlockIds;
    }

    public FareBlocksType getType() {
        return type;
    }
}
