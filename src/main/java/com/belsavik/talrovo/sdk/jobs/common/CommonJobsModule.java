/*
 * Registers three services in the service locator: the saved-data refresh job, the device-data
 * reset use case and the request reference generator. Each one is built from services fetched from
 * the same locator.
 */
package com.belsavik.talrovo.sdk.jobs.common;

import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.abt.UpdateBarcodeTokenUseCase;
import com.belsavik.talrovo.sdk.jobs.account.delete.DeleteUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.delete.DeleteAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.UnzipTicketFacesJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.UpdateTicketFacesJob;
import com.belsavik.talrovo.sdk.jobs.common.refresh.RefreshSavedDataJob;
import com.belsavik.talrovo.sdk.jobs.common.reset.ResetDeviceDataUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLogger;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.wallet.ShouldSyncJob;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class CommonJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator locator) {
        // Each locator.get runs at once, during this call. So the stations repository, ticket
        // sync, ticket-face update and unzip jobs, loggers and the other inputs must already be
        // resolvable when populateDependencies is invoked. RefreshSavedDataJob receives
        // UpdateTicketFacesJob together with UnzipTicketFacesJob.
        locator.addService(
                new RefreshSavedDataJob(
                        locator.get(StationsRepository.class),
                        locator.get(SyncTicketsJobExecutor.class),
                        locator.get(UpdateTicketFacesJob.class),
                        locator.get(UnzipTicketFacesJob.class),
                        locator.get(ShouldSyncJob.class),
                        locator.get(ExceptionToErrorConverter.class),
                        locator.get(UpdateBarcodeTokenUseCase.class),
                        locator.get(PlatformGeolocationService.class),
                        locator.get(ApiEntitlements.class),
                        locator.get(ErrorLogger.class),
                        locator.get(InfoLogger.class)
                )
        );
        // Built from the two delete jobs plus ApiEntitlements.
        locator.addService(
                new ResetDeviceDataUseCase(
                        locator.get(DeleteAppIdAndPasswordJob.class),
                        locator.get(DeleteUserAccountJob.class),
                        locator.get(ApiEntitlements.class)
                )
        );
        // The RequestReferenceGenerator constructor is package-private. This module shares its
        // package and so can create the instance that the rest of the SDK then fetches from the
        // locator.
        locator.addService(
                new RequestReferenceGenerator(
                        locator.get(PlatformUUIDGenerator.class)
                )
        );
    }

}
