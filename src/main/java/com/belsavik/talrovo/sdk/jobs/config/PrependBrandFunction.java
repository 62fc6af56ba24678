package com.belsavik.talrovo.sdk.jobs.config;

/**
 * Builds a product Id with the following format: {brandId}-{environment}-{productId}
 * E.g: "com.test-TEST-productId"
 */
public class PrependBrandFunction {

    private final String brandId;
    private final String environment;

    public PrependBrandFunction(String brandId, String environment) {
        this.brandId = brandId;
        this.environment = environment;
    }

    /**
     * Parts are joined with no escaping, so a brand id or environment containing "-" makes the
     * result ambiguous to split.
     */
    public String apply(String productId) {
        return brandId + "-" + environment + "-" + productId;
    }
}
