package com.talrovo.tariff.fareblocks;

import java.util.Set;

/**
 * The situation a set of fare block rules is evaluated in: the time, and the fare blocks that are
 * already known to apply.
 */
public interface FareBlockContext {

    /**
     * @return the instant of the evaluation, in milliseconds since the epoch
     */
    long getTimestamp();

    /**
     * @return ids of fare blocks that count as VALID before any rule is evaluated, never null
     */
    Set<Integer> getHardcodedFareBlocks();
}
