package com.talrovo.tariff.fareblocks.rules;

/**
 * The fare block to fall back on, for the whole brand or for one sub-brand.
 */
public class FallbackFareBlockConfig {

    /**
     * No check on the id: any int, including zero or a negative one, is kept as given.
     */
    private final int fallbackFareBlockId;

    public FallbackFareBlockConfig(int fallbackFareBlockId) {
        this.fallbackFareBlockId = fallbackFareBlockId;
    }

    @Override
    public String toString() {
        return "Fallback fare block " + fallbackFareBlockId;
    }
}
