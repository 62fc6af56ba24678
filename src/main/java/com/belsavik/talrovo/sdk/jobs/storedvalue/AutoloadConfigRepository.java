package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadConfig;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadConfigResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.BrandRepository;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.BrandDataFileNames;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromStorageJob;
import com.belsavik.talrovo.sdk.jobs.network.brand_data.BrandDataEndpoint;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import javax.annotation.Nonnull;

/**
 * The brand's autoload configuration, refreshed from the network once a day. A brand without one
 * (the server answers 404) is cached as none, so the primary configuration is then null.
 */
public class AutoloadConfigRepository extends BrandRepository<AutoloadConfigResponse> {

    /**
     * One day is 24 × 60 × 60 × 1000 = 86,400,000 ms. The L suffix makes the last multiplication a
     * long.
     */
    private static final long CACHE_VALIDITY_IN_MILLISECONDS = 24 * 60 * 60 * 1000L;

    public AutoloadConfigRepository(
            @Nonnull final GetBrandDataFromStorageJob getBrandDataFromStorageJob,
            @Nonnull final GetBrandDataFromNetworkJob.Factory getBrandDataFromNetworkJobFactory,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final CurrentTimeProvider currentTimeProvider) {
        super(getBrandDataFromStorageJob,
                getBrandDataFromNetworkJobFactory,
                jsonConverter,
                currentTimeProvider,
                CACHE_VALIDITY_IN_MILLISECONDS,
                BrandDataEndpoint.AUTOLOAD_CONFIG,
                BrandDataFileNames.getAutoloadConfigFileName(),
                AutoloadConfigResponse.class,
                true);
    }

    /**
     * The autoload settings of the primary stored value pot, or a null success when the brand has
     * none.
     */
    @Nonnull
    public JobResult<AutoloadConfig> getPrimaryAutoloadConfig() {
        final JobResult<AutoloadConfigResponse> result = getData(true);
        if (result.hasFailed()) {
            // The failure is passed on as it is, in a result of the narrower type.
            return new JobResult<>(null, result.getFailure());
        }
        final AutoloadConfigResponse response = result.getSuccess();
        // A null response, from a brand with no configuration, gives a null success rather than a
        // failure. Callers must check the value as well as hasFailed.
        return new JobResult<>(response == null ? null : response.getPrimary(), null);
    }
}
