package com.talrovo.tariff.fareblocks.abt;

/**
 * Tells whether a {@link FareBlocksResponse} holds the fare blocks that the rules selected or a
 * fallback fare block.
 */
public enum FareBlocksType {
    REGULAR,
    FALLBACK
}
