/*
 * Extracts the ticket face zip from the brand data folder of encrypted storage into the ticket
 * faces folder path given at construction. It does this only when the entitlements include the
 * universal ticket. Storage failures, an absent zip and unzip failures are each wrapped under one
 * brand data error code that names the unzipping step, with the specific error as the cause.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformZipUtils;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

/**
 * Unpacks the ticket face zip that {@link UpdateTicketFacesJob} saved into the ticket faces
 * folder, where the ticket face files and the universal ticket brand configuration are read.
 */
public class UnzipTicketFacesJob {

    @Nonnull
    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    @Nonnull
    private final PlatformZipUtils platformZipUtils;
    @Nonnull
    private final ApiEntitlements apiEntitlements;
    @Nonnull
    private final String ticketFacesFolderPath;

    public UnzipTicketFacesJob(
            @Nonnull final PlatformEncryptedFileStorage platformEncryptedFileStorage,
            @Nonnull final PlatformZipUtils platformZipUtils,
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final String ticketFacesFolderPath) {
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.platformZipUtils = platformZipUtils;
        this.apiEntitlements = apiEntitlements;
        this.ticketFacesFolderPath = ticketFacesFolderPath;
    }

    /**
     * Without a downloaded zip this fails with {@link BrandDataError#CODE_TICKET_FACES_ZIP_NOT_FOUND}
     * under {@link BrandDataError#CODE_FAILED_UNZIPPING_TICKET_FACES}.
     */
    @Nonnull
    public JobResult<Void> unzipTicketFaces() {
        // Without the entitlement this returns success without reading storage, so callers need
        // not check the entitlement before calling.
        if (!apiEntitlements.hasUniversalTicket()) {
            // Ticket faces are only needed with the universal ticket entitlement
            return new JobResult<>(null, null);
        }

        final Result<byte[]> zipResult = platformEncryptedFileStorage.getFileContents(
                Folder.getBrandDataFolderName(), BrandDataFileNames.getTicketFaceZipFileName());
        if (zipResult.hasFailed()) {
            return notifyError(zipResult.getFailure());
        }
        if (zipResult.getSuccess() == null) {
            // A successful read with no contents means no zip has been saved yet, e.g. before the
            // first ticket face download.
            return notifyError(new BrandDataError(BrandDataError.CODE_TICKET_FACES_ZIP_NOT_FOUND));
        }

        // The whole zip is held in memory as a byte array while it is extracted.
        final Result<Void> unzipResult = platformZipUtils.unzip(zipResult.getSuccess(), ticketFacesFolderPath);
        if (unzipResult.hasFailed()) {
            return notifyError(unzipResult.getFailure());
        }
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Error error) {
        // Every failure path goes through here, so callers check one outer code and read the cause
        // for the detail.
        return new JobResult<>(null, new BrandDataError(BrandDataError.CODE_FAILED_UNZIPPING_TICKET_FACES, error));
    }
}
