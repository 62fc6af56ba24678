/*
 * Keeps the brand's fare block rules in the shared BrandRepository machinery, set up with a
 * one-day cache validity, the fare blocks endpoint and file name, and FareBlocks as the type to
 * read. Callers read the stored copy through getFareBlocksInstantly, which wraps a storage failure
 * in a fare-blocks-specific error and turns a stored empty value into an empty FareBlocks. They
 * trigger a refresh through refreshFareBlocksIfOldAsync, which hands refreshIfExpired to the job
 * executor.
 */
package com.belsavik.talrovo.sdk.jobs.fare_blocks;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.internal.models.fare_blocks.FareBlocks;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.BrandRepository;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.BrandDataFileNames;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromStorageJob;
import com.belsavik.talrovo.sdk.jobs.network.brand_data.BrandDataEndpoint;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import javax.annotation.Nonnull;

/**
 * The brand's fare block rules. A brand without any (the download answers 404) is kept as having
 * none, which restricts no ticket.
 */
public class FareBlocksRepository extends BrandRepository<FareBlocks> {

    /**
     * 24 * 60 * 60 * 1000 gives 86,400,000 ms, one day; the final 1000L makes the last
     * multiplication a long one.
     */
    private static final long CACHE_VALIDITY_IN_MILLISECONDS = 24 * 60 * 60 * 1000L;

    @Nonnull
    private final PlatformJobExecutor platformJobExecutor;

    public FareBlocksRepository(
            @Nonnull final GetBrandDataFromStorageJob getBrandDataFromStorageJob,
            @Nonnull final GetBrandDataFromNetworkJob.Factory getBrandDataFromNetworkJobFactory,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final CurrentTimeProvider currentTimeProvider,
            @Nonnull final PlatformJobExecutor platformJobExecutor) {
        // Loading, caching and expiry all live in the base class, driven by these arguments; this
        // subclass adds only the error wrapping and the asynchronous entry point.
        super(getBrandDataFromStorageJob,
                getBrandDataFromNetworkJobFactory,
                jsonConverter,
                currentTimeProvider,
                CACHE_VALIDITY_IN_MILLISECONDS,
                BrandDataEndpoint.FARE_BLOCKS,
                BrandDataFileNames.getFareBlocksFileName(),
                FareBlocks.class,
                true);
        this.platformJobExecutor = platformJobExecutor;
    }

    /**
     * The fare blocks at hand, never going to the network. Fails with
     * {@link BrandDataError#CODE_FAILED_LOADING_FARE_BLOCKS_FROM_STORAGE} when none were ever
     * stored.
     */
    @Nonnull
    public JobResult<FareBlocks> getFareBlocksInstantly() {
        // Passing false keeps this read on stored data, so it can be called on any thread without
        // waiting for a download.
        final JobResult<FareBlocks> result = getData(false);
        if (result.hasFailed()) {
            // The storage failure is kept as the cause, so callers get a fare-blocks code but can
            // still reach the underlying error.
            return new JobResult<>(null, new BrandDataError(
                    BrandDataError.CODE_FAILED_LOADING_FARE_BLOCKS_FROM_STORAGE, result.getFailure()));
        }
        // A success with no value becomes new FareBlocks(null), so a success here always carries a
        // non-null FareBlocks, meaning no rules.
        return new JobResult<>(result.getSuccess() != null ? result.getSuccess() : new FareBlocks(null), null);
    }

    /**
     * Starts a refresh on the job executor and returns at once.
     */
    public void refreshFareBlocksIfOldAsync() {
        // Returns before the refresh runs; refreshIfExpired's outcome is not passed back to this
        // caller.
        platformJobExecutor.execute(this::refreshIfExpired);
    }
}
