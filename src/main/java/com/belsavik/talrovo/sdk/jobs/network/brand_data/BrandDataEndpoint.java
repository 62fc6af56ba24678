package com.belsavik.talrovo.sdk.jobs.network.brand_data;

import javax.annotation.Nonnull;

/**
 * The brand data documents the SDK downloads. Each path is relative to the host and has
 * "{brandId}" left for the caller to fill in; every one is read with a GET.
 */
public enum BrandDataEndpoint {

    STATIONS("edge/brand-data/{brandId}/stations"),
    FARE_BLOCKS("edge/brand-data/{brandId}/fare-blocks"),
    BRAND_CONFIG("edge/brand-data/{brandId}/brand-config"),
    AUTOLOAD_CONFIG("edge/brand-data/{brandId}/autoload-config"),
    ;

    @Nonnull
    private final String path;

    BrandDataEndpoint(@Nonnull final String path) {
        this.path = path;
    }

    /**
     * The path still holds "{brandId}"; the caller replaces it with the brand's id before sending.
     */
    @Nonnull
    public String getPath() {
        return path;
    }
}
