/*
 * Holds a brand-level fallback fare block config and a map of configs keyed by sub-brand.
 * getFareBlockBySubBrandKey is a plain Map.get, so an absent key yields null under the usual Map
 * contract.
 */
package com.talrovo.tariff.fareblocks.rules;

import java.util.Map;

public class FallbackFareBlocks {

  private FallbackFareBlockConfig brandLevel;
  private Map<String, FallbackFareBlockConfig> subBrands;

  public FallbackFareBlocks(FallbackFareBlockConfig brandLevel, Map<String, FallbackFareBlockConfig> subBrands) {
    this.brandLevel = brandLevel;
    this.subBrands = subBrands;
  }

  public FallbackFareBlockConfig getFareBlockBySubBrandKey(String subBrand) {
    return subBrands.get(subBrand);
  }

  public FallbackFareBlockConfig getBrandLevel() {
    return brandLevel;
  }

  public Map<String, FallbackFareBlockConfig> getSubBrands() {
    return subBrands;
  }
}
