package com.belsavik.talrovo.sdk.jobs.fare_blocks;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromStorageJob;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.talrovo.tariff.fareblocks.ticket.TicketActivationChecker;

import javax.annotation.Nonnull;

/**
 * Registers the fare blocks repository and the job that matches tickets against the fare block
 * rules. Needs the brand data jobs, so it comes after BrandDataJobsModule.
 */
public class FareBlocksModule implements Module {

    /**
     * The brand's time zone id, e.g. "America/New_York"; the rules' dates and times are read in
     * it.
     */
    @Nonnull
    private final String timeZone;

    /**
     * The time zone is not checked here; it reaches the matcher unchanged.
     */
    public FareBlocksModule(@Nonnull final String timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public void populateDependencies(@Nonnull final ServiceLocator serviceLocator) {
        // Every dependency must already be registered, including the brand data jobs, the time
        // provider and the job executor.
        final FareBlocksRepository fareBlocksRepository = new FareBlocksRepository(
                serviceLocator.get(GetBrandDataFromStorageJob.class),
                serviceLocator.get(GetBrandDataFromNetworkJob.Factory.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(CurrentTimeProvider.class),
                serviceLocator.get(PlatformJobExecutor.class));
        // Registered and also passed straight to the matcher, so both use the same repository
        // instance.
        serviceLocator.addService(fareBlocksRepository);

        // The transformations and the activation checker are made fresh for the matcher and are
        // not registered themselves.
        serviceLocator.addService(new FareBlocksMatcherJob(
                new FareBlocksTransformations(),
                fareBlocksRepository,
                new TicketActivationChecker(),
                serviceLocator.get(ErrorLogger.class),
                timeZone));
    }
}
