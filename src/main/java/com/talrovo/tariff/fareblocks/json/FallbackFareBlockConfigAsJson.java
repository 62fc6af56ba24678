package com.talrovo.tariff.fareblocks.json;

import com.talrovo.tariff.fareblocks.rules.FallbackFareBlockConfig;

/**
 * Contains all necessary information that is required to build an {@link FallbackFareBlockConfig}. This is only meant
 * to be used for creating a representation of an {@link FallbackFareBlockConfig} from JSON.
 */
@SuppressWarnings("unused")
class FallbackFareBlockConfigAsJson {

    private int fallbackFareBlockId;

    FallbackFareBlockConfigAsJson() {}

    /**
     * Copies only the id; an id left unset in the JSON arrives here as the int default of 0.
     */
    FallbackFareBlockConfig asFallbackFareBlockConfig() {
        return new FallbackFareBlockConfig(fallbackFareBlockId);
    }

    public int getFallbackFareBlockId() {
        return fallbackFareBlockId;
    }

    public void setFallbackFareBlockId(int fallbackFareBlockId) {
        this.fallbackFareBlockId = fallbackFareBlockId;
    }
}
