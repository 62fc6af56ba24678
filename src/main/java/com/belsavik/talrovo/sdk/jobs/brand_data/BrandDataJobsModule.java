/*
 * Builds the brand data services and registers them in the service locator. It first reads shared
 * platform services from the locator: encrypted storage, JSON converter, clock, entitlements, HTTP
 * job factory and common headers. The modules that register those services must therefore populate
 * the locator before this one. One storage job and one network job factory are created here and
 * shared by both repositories. The storage job also goes to SetInitialStationsDataJob, and a
 * single StationsRepository backs every station lookup. UnzipTicketFacesJob and
 * GetUniversalTicketBrandConfigurationJob share one folder path, which the first writes into and
 * the second reads from.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.BrandDataFileNames;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromStorageJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetDestinationStationsUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetOriginStationsUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetStationByExternalIdUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetStationJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetUniversalTicketBrandConfigurationJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.TicketFaceMetadataStore;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.UnzipTicketFacesJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.UpdateTicketFacesJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.update.SetInitialStationsDataJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.platform.PlatformModule1;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformPlainFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformZipUtils;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Registers the brand data jobs: the brand data repositories, the station lookups and the ticket
 * face download and unpacking. Later job modules take these from the locator.
 */
public class BrandDataJobsModule implements Module {

    /**
     * Supplies the hostname, brand id and encryption flag for the network jobs; the flag chooses
     * https or http in the brand data URLs.
     */
    @Nonnull
    private final SdkConfiguration sdkConfiguration;

    /**
     * Only keeps the configuration; nothing is built until populateDependencies runs.
     */
    public BrandDataJobsModule(@Nonnull final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(@Nonnull final ServiceLocator serviceLocator) {
        // Each of these must already be in the locator, and the same instances are handed to every
        // job below.
        final PlatformEncryptedFileStorage encryptedFileStorage =
                serviceLocator.get(PlatformEncryptedFileStorage.class);
        final JsonConverter jsonConverter = serviceLocator.get(JsonConverter.class);
        final CurrentTimeProvider currentTimeProvider = serviceLocator.get(CurrentTimeProvider.class);
        final ApiEntitlements apiEntitlements = serviceLocator.get(ApiEntitlements.class);
        // The ticket faces are unpacked as plain files, outside the encrypted storage.
        final String ticketFacesFolderPath =
                serviceLocator.get(String.class, PlatformModule1.PATH_TO_TALROVO_DIRECTORY)
                        + "/" + BrandDataFileNames.getTicketFacesFolderName();

        // A single storage job is shared by both repositories and by SetInitialStationsDataJob. It
        // is also registered on its own, so later modules can read brand data files.
        final GetBrandDataFromStorageJob getBrandDataFromStorageJob =
                new GetBrandDataFromStorageJob(encryptedFileStorage);
        serviceLocator.addService(getBrandDataFromStorageJob);
        // Holds what every brand data download shares; both repositories get this same factory,
        // each with its own endpoint and file name.
        final GetBrandDataFromNetworkJob.Factory getBrandDataFromNetworkJobFactory =
                new GetBrandDataFromNetworkJob.Factory(
                        serviceLocator.get(PlainHttpJob.Factory.class),
                        serviceLocator.get(CommonHeadersProvider.class),
                        encryptedFileStorage,
                        currentTimeProvider,
                        sdkConfiguration.getHostname(),
                        sdkConfiguration.getBrandId(),
                        sdkConfiguration.isEncryptionEnabled());
        // Registered too, so later modules can make downloads for other brand data files.
        serviceLocator.addService(getBrandDataFromNetworkJobFactory);

        // Stations
        final StationsRepository stationsRepository = new StationsRepository(
                getBrandDataFromStorageJob, getBrandDataFromNetworkJobFactory, jsonConverter, currentTimeProvider);
        // This one instance backs every station lookup below, so they all share what it holds.
        serviceLocator.addService(stationsRepository);
        // The origin list takes no input, so it is registered as a ready use case; the destination
        // and external-id lookups take an id and are registered as factories.
        serviceLocator.addService(new GetOriginStationsUseCase(stationsRepository));
        serviceLocator.addService(new GetDestinationStationsUseCase.Factory(stationsRepository));
        serviceLocator.addService(new GetStationByExternalIdUseCase.Factory(stationsRepository));
        // GetStationJob gets the same repository as the use cases above.
        serviceLocator.addService(new GetStationJob(stationsRepository));
        // Gets the shared storage job and encrypted storage rather than a repository.
        serviceLocator.addService(new SetInitialStationsDataJob(
                jsonConverter, getBrandDataFromStorageJob, encryptedFileStorage, currentTimeProvider));

        // Brand configuration
        serviceLocator.addService(new BrandConfigRepository(
                getBrandDataFromStorageJob, getBrandDataFromNetworkJobFactory, jsonConverter, currentTimeProvider));

        // Ticket faces
        serviceLocator.addService(new UpdateTicketFacesJob(
                serviceLocator.get(PlainHttpJob.Factory.class),
                sdkConfiguration.getHostname(),
                sdkConfiguration.getBrandId(),
                new TicketFaceMetadataStore(encryptedFileStorage, jsonConverter),
                encryptedFileStorage,
                apiEntitlements,
                currentTimeProvider,
                serviceLocator.get(CommonHeadersProvider.class),
                sdkConfiguration.isEncryptionEnabled()));
        // Unpacks into ticketFacesFolderPath, which is the app directory from the locator, then
        // "/", then "ticket_faces". For example, a directory D gives D/ticket_faces.
        serviceLocator.addService(new UnzipTicketFacesJob(
                encryptedFileStorage,
                serviceLocator.get(PlatformZipUtils.class),
                apiEntitlements,
                ticketFacesFolderPath));
        // Reads from the same folder the unzip job writes to, and does so through the plain file
        // storage rather than the encrypted one.
        serviceLocator.addService(new GetUniversalTicketBrandConfigurationJob(
                serviceLocator.get(PlatformPlainFileStorage.class),
                jsonConverter,
                ticketFacesFolderPath));
    }
}
