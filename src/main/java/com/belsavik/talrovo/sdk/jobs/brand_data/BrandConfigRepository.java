/*
 * Gives the brand configuration, stored and refreshed through the BrandRepository base class. The
 * constructor binds the base class to the brand config endpoint, the brand_config.json file, the
 * BrandConfigResponse type and a one-day validity. getCurrencyCode reads the document and picks
 * one field out of it.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.brand_data.BrandConfigResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.BrandDataFileNames;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromStorageJob;
import com.belsavik.talrovo.sdk.jobs.network.brand_data.BrandDataEndpoint;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import javax.annotation.Nonnull;

/**
 * The brand's configuration, such as its currency, refreshed from the network once a day.
 */
public class BrandConfigRepository extends BrandRepository<BrandConfigResponse> {

    /**
     * Handed to the base class as the cache validity: 24 × 60 × 60 × 1000 = 86,400,000 ms, one
     * day. The product fits in an int, and the trailing L makes it a long anyway.
     */
    private static final long CACHE_VALIDITY_IN_MILLISECONDS = 24 * 60 * 60 * 1000L;

    public BrandConfigRepository(
            @Nonnull final GetBrandDataFromStorageJob getBrandDataFromStorageJob,
            @Nonnull final GetBrandDataFromNetworkJob.Factory getBrandDataFromNetworkJobFactory,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final CurrentTimeProvider currentTimeProvider) {
        super(getBrandDataFromStorageJob,
                getBrandDataFromNetworkJobFactory,
                jsonConverter,
                currentTimeProvider,
                CACHE_VALIDITY_IN_MILLISECONDS,
                BrandDataEndpoint.BRAND_CONFIG,
                BrandDataFileNames.getBrandConfigFileName(),
                BrandConfigResponse.class,
                false);
    }

    /**
     * The brand's ISO 4217 currency code, e.g. "USD".
     */
    @Nonnull
    public JobResult<String> getCurrencyCode() {
        // Uses the same getData(true) call as StationsRepository.getStations. Any failure is
        // passed on unchanged, whereas the stations repository wraps its failures as not loaded.
        final JobResult<BrandConfigResponse> result = getData(true);
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        // The success value is the code as read from the document, with no check of its format.
        return new JobResult<>(result.getSuccess().getCurrencyCode(), null);
    }
}
