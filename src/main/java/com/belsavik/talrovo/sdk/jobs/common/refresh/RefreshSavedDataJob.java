/*
 * Runs a fixed sequence of refresh steps and collects each failure in a list instead of stopping,
 * so a failing step never prevents the later ones from running. Most steps return a JobResult that
 * is checked with hasFailed. The sync check is the exception: it throws, and its
 * ConvertedErrorException is turned into an Error. After the steps, saved error and info logs are
 * uploaded. If any failures were gathered, the reportable ones are logged and a RefreshError with
 * code 900 wrapping the first failure is returned; otherwise a result with no failure is returned.
 */
package com.belsavik.talrovo.sdk.jobs.common.refresh;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.error.common.RefreshError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.abt.UpdateBarcodeTokenUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.UnzipTicketFacesJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.UpdateTicketFacesJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLogger;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.wallet.ShouldSyncJob;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Updates data on the SDK device.
 *
 * The following data is refreshed:
 *
 *    1. Stations - Refreshed when the saved ones are old.
 *    2. Wallet - Tickets are synced when a sync is due.
 *    3. Ticket faces - Updated and unzipped.
 *    4. Barcode token - Updated when account based ticketing is enabled.
 *    5. Geolocation - A location update is requested.
 */
public class RefreshSavedDataJob {

    /**
     * The collaborators are injected once and used only by execute, and the class keeps no other
     * state, so each call starts from an empty error list.
     */
    @Nonnull
    private final StationsRepository stationsRepository;
    @Nonnull
    private final SyncTicketsJobExecutor syncTicketsJobExecutor;
    @Nonnull
    private final UpdateTicketFacesJob updateTicketFacesJob;
    @Nonnull
    private final UnzipTicketFacesJob unzipTicketFacesJob;
    @Nonnull
    private final ShouldSyncJob shouldSyncJob;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    @Nonnull
    private final UpdateBarcodeTokenUseCase updateBarcodeTokenUseCase;
    @Nonnull
    private final PlatformGeolocationService platformGeolocationService;
    @Nonnull
    private final ApiEntitlements apiEntitlements;
    @Nonnull
    private final ErrorLogger errorLogger;
    @Nonnull
    private final InfoLogger infoLogger;

    public RefreshSavedDataJob(
            @Nonnull StationsRepository stationsRepository,
            @Nonnull SyncTicketsJobExecutor syncTicketsJobExecutor,
            @Nonnull UpdateTicketFacesJob updateTicketFacesJob,
            @Nonnull UnzipTicketFacesJob unzipTicketFacesJob,
            @Nonnull ShouldSyncJob shouldSyncJob,
            @Nonnull ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull UpdateBarcodeTokenUseCase updateBarcodeTokenUseCase,
            @Nonnull PlatformGeolocationService platformGeolocationService,
            @Nonnull ApiEntitlements apiEntitlements,
            @Nonnull ErrorLogger errorLogger,
            @Nonnull InfoLogger infoLogger) {

        this.stationsRepository = stationsRepository;
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        this.updateTicketFacesJob = updateTicketFacesJob;
        this.unzipTicketFacesJob = unzipTicketFacesJob;
        this.shouldSyncJob = shouldSyncJob;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.updateBarcodeTokenUseCase = updateBarcodeTokenUseCase;
        this.platformGeolocationService = platformGeolocationService;
        this.apiEntitlements = apiEntitlements;
        this.errorLogger = errorLogger;
        this.infoLogger = infoLogger;
    }

    @Nonnull
    public JobResult<Void> execute() {
        // Failures are added in step order, and the first entry becomes the cause of the returned
        // error, so reordering the steps changes which failure is reported as the cause.
        List<Error> errors = new ArrayList<>();

        JobResult<Void> stationsRefresh = stationsRepository.refreshStationsIfOld();
        if (stationsRefresh.hasFailed()) {
            errors.add(stationsRefresh.getFailure());
        }

        // Starts as false so that when the sync check throws, the wallet sync is skipped while the
        // converted error is still recorded.
        boolean shouldSync = false;
        try {
            shouldSync = shouldSyncJob.shouldSync();
        } catch (ConvertedErrorException e) {
            Error failure = exceptionToErrorConverter.convertExceptionToError(e);
            errors.add(failure);
        }
        if (shouldSync) {
            JobResult<WalletStatus> syncJobResult = syncTicketsJobExecutor.execute();
            if (syncJobResult.hasFailed()) {
                errors.add(syncJobResult.getFailure());
            }
        }

        // Updating runs before unzipping, and a failed update is only recorded; it does not skip
        // the unzip step.
        JobResult<Void> updateJobResult = updateTicketFacesJob.updateTicketFaces();
        if (updateJobResult.hasFailed()) {
            errors.add(updateJobResult.getFailure());
        }

        JobResult<Void> unzipJobResult = unzipTicketFacesJob.unzipTicketFaces();
        if (unzipJobResult.hasFailed()) {
            errors.add(unzipJobResult.getFailure());
        }

        // This step runs only when hasAccountBasedTicketing is true, which it is if the
        // entitlement string is present or the separate enabled flag is set.
        if (apiEntitlements.hasAccountBasedTicketing()) {
            JobResult<Void> updateBarcodeTokenResult = updateBarcodeTokenUseCase.updateBarcodeToken();
            if (updateBarcodeTokenResult.hasFailed()) {
                errors.add(updateBarcodeTokenResult.getFailure());
            }
        }

        // Any result of the location request is not checked, so this step never adds to the error
        // list.
        platformGeolocationService.requestLocationUpdate();

        // Both uploads run on every call, whether or not any step failed, and before this run's
        // errors are logged below.
        errorLogger.uploadSavedErrors();
        infoLogger.uploadSavedInfo();

        // Only the reportable subset is logged, but the returned failure is built from the full
        // list, so a filtered-out error such as a missing login still makes the job fail. Example:
        // errors [A, B] give a RefreshError 900 whose cause is A.
        if (!errors.isEmpty()) {
            errorLogger.logSDKErrors(filterOutUninterestingErrors(errors));

            Error failure = new RefreshError(900, "Unexpected error.", errors.get(0));
            return new JobResult<>(null, failure);
        }

        // A null failure marks success; the value is null because the result type is Void.
        return new JobResult<>(null, null);
    }

    @Nonnull
    private List<Error> filterOutUninterestingErrors(@Nonnull List<Error> errors) {
        List<Error> interestingErrors = new ArrayList<>();
        for (Error error : errors) {
            if (isInterestingError(error)) {
                interestingErrors.add(error);
            }
        }
        return interestingErrors;
    }

    // Errors caused by a missing login or by missing brand data files aren't reported.
    private boolean isInterestingError(@Nonnull Error error) {
        // The login rule needs only one code, while each brand data rule needs both of its codes
        // on the same error. An error holding the unzip failure code without the zip-not-found
        // code therefore stays reportable.
        if (error.containsError("abt",
                AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN)) {
            return false;
        }
        if (error.containsError("brand_data",
                BrandDataError.CODE_FAILED_UNZIPPING_TICKET_FACES) &&
                error.containsError("brand_data",
                        BrandDataError.CODE_TICKET_FACES_ZIP_NOT_FOUND)) {
            return false;
        }
        if (error.containsError("brand_data",
                BrandDataError.CODE_FAILED_LOADING_FARE_BLOCKS_FROM_STORAGE) &&
                error.containsError("brand_data",
                        BrandDataError.CODE_DATA_DOES_NOT_EXIST_IN_FILE_STORAGE)) {
            return false;
        }

        // An error that matches none of the three rules is reported.
        return true;
    }
}
