/*
 * Holds the JSON form of the fallback fare block settings and turns it into a FallbackFareBlocks.
 * The settings are one required brand-level config plus optional per-sub-brand configs keyed by
 * name. asFallbackFareBlocks checks the brand level first, then converts it and calls
 * convertSubBrands for the map.
 */
package com.talrovo.tariff.fareblocks.json;

import com.talrovo.tariff.fareblocks.rules.FallbackFareBlockConfig;
import com.talrovo.tariff.fareblocks.rules.FallbackFareBlocks;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains all the information to build a {@link FallbackFareBlocks}. This is only meant to be used for creating a
 * representation from JSON.
 */
@SuppressWarnings("unused")
public class FallbackFareBlocksAsJson {

    private Map<String, FallbackFareBlockConfigAsJson> subBrands;

    private FallbackFareBlockConfigAsJson brandLevel;

    /**
     * Builds a new HashMap on each call with the same keys. A missing subBrands map yields an
     * empty map rather than null, and a null config value in the map throws NullPointerException.
     */
    public Map<String, FallbackFareBlockConfig> convertSubBrands() {
        Map<String, FallbackFareBlockConfig> converted = new HashMap<>();
        Map<String, FallbackFareBlockConfigAsJson> subBrands = this.subBrands;
        if (subBrands != null) {
            for (Map.Entry<String, FallbackFareBlockConfigAsJson> entry : subBrands.entrySet()) {
                converted.put(entry.getKey(), entry.getValue().asFallbackFareBlockConfig());
            }
        }

        return converted;
    }

    public FallbackFareBlocks asFallbackFareBlocks() {
        FallbackFareBlockConfigAsJson brandLevel = this.brandLevel;
        // Sub-brands are optional but the brand level is not; without it the build fails here with
        // IllegalStateException.
        if (brandLevel == null) {
            throw new IllegalStateException("Must specify brandLevel!");
        }

        return new FallbackFareBlocks(
            brandLevel.asFallbackFareBlockConfig(),
            convertSubBrands()
        );
    }

    public FallbackFareBlockConfigAsJson getBrandLevel() {
        return brandLevel;
    }

    public Map<String, FallbackFareBlockConfigAsJson> getSubBrands() {
        return subBrands;
    }

    public void setBrandLevel(FallbackFareBlockConfigAsJson brandLevel) {
        this.brandLevel = brandLevel;
    }

    public void setSubBrands(Map<String, FallbackFareBlockConfigAsJson> subBrands) {
        this.subBrands = subBrands;
    }
}
