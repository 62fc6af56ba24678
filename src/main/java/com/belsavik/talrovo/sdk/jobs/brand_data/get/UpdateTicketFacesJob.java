/*
 * Downloads a brand's zipped ticket faces at most once every 24 hours, and only when the API
 * entitlements include the universal ticket. Stored metadata supplies the time of the last check
 * and the last Last-Modified value, which becomes If-Modified-Since on a conditional GET. A 304
 * reply only refreshes the check time. Any other reply is written to encrypted storage before new
 * metadata is saved. Every failure from headers, network, file storage or the metadata store is
 * wrapped by notifyError, and the job itself returns success whether or not a download happened.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.internal.models.brand_data.TicketFaceMetadata;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Every path returns a JobResult instead of throwing, and every failure carries a BrandDataError,
 * so callers only need to check hasFailed.
 */
public class UpdateTicketFacesJob {

    /**
     * 24 h × 60 min × 60 s × 1000 ms = 86,400,000; the minimum gap between two download attempts.
     */
    private static final long MILLIS_PER_24_HOURS = 86_400_000;

    @Nonnull
    private final PlainHttpJob.Factory plainHttpJobFactory;
    @Nonnull
    private final String hostname;
    @Nonnull
    private final String brandId;
    @Nonnull
    private final TicketFaceMetadataStore ticketFaceMetadataStore;
    @Nonnull
    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    @Nonnull
    private final ApiEntitlements apiEntitlements;
    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;
    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;
    /**
     * Chooses the URL scheme, https when true and http when false.
     */
    private final boolean encryptionEnabled;

    public UpdateTicketFacesJob(
            @Nonnull final PlainHttpJob.Factory plainHttpJobFactory,
            @Nonnull final String hostname,
            @Nonnull final String brandId,
            @Nonnull final TicketFaceMetadataStore ticketFaceMetadataStore,
            @Nonnull final PlatformEncryptedFileStorage platformEncryptedFileStorage,
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final CurrentTimeProvider currentTimeProvider,
            @Nonnull final CommonHeadersProvider commonHeadersProvider,
            final boolean encryptionEnabled
    ) {
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.hostname = hostname;
        this.brandId = brandId;
        this.ticketFaceMetadataStore = ticketFaceMetadataStore;
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.apiEntitlements = apiEntitlements;
        this.currentTimeProvider = currentTimeProvider;
        this.commonHeadersProvider = commonHeadersProvider;
        this.encryptionEnabled = encryptionEnabled;
    }

    @Nonnull
    public JobResult<Void> updateTicketFaces() {
        // Without the entitlement, this returns an empty success without touching storage or the
        // network, so callers see no error.
        if (!apiEntitlements.hasUniversalTicket()) {
            // Ticket faces are only needed with the universal ticket entitlement
            return new JobResult<>(null, null);
        }
        final JobResult<TicketFaceMetadata> ticketFaceMetadataJobResult = ticketFaceMetadataStore
                .getTicketFaceMetadata();
        final long currentTimeMillis = currentTimeProvider.provide();
        final String lastModifiedHttpHeader;
        final long lastChecked;
        // A failed metadata read is treated as never checked: lastChecked 0 and no
        // If-Modified-Since header, which forces an unconditional download.
        if (!ticketFaceMetadataJobResult.hasFailed()) {
            lastModifiedHttpHeader = ticketFaceMetadataJobResult.getSuccess().getLastModified();
            lastChecked = ticketFaceMetadataJobResult.getSuccess().getLastChecked();
        } else {
            // No saved metadata available, but don't fail the job
            lastModifiedHttpHeader = null;
            lastChecked = 0;
        }

        // Strict comparison, so a check exactly 24 h old is still fresh. Example: at 100,000,000
        // the cutoff is 13,600,000; a lastChecked of 10,000,000 is older, so a download starts.
        // With lastChecked 0, any current time above 86,400,000 downloads.
        if (lastChecked < (currentTimeMillis - MILLIS_PER_24_HOURS)) {
            // It's been more than 24 hours since we last checked, time to download
            final JobResult<Map<String, String>> jobResult = commonHeadersProvider.provide();
            if (jobResult.hasFailed()) {
                return notifyError(jobResult.getFailure());
            }
            final Map<String, String> headers = jobResult.getSuccess();
            // The map returned by the provider is filled in place before it is passed to the
            // request.
            headers.put("Content-Type", "application/zip");
            // Only sent when a previous Last-Modified value was stored, which is what lets the
            // server answer 304.
            if (lastModifiedHttpHeader != null) {
                headers.put("If-Modified-Since", lastModifiedHttpHeader);
            }

            final String urlProtocol = (encryptionEnabled) ? "https" : "http";
            final String url = urlProtocol + "://" + hostname + "/edge/universal-tickets/" + brandId + ".zip";
            // GET with no extra parameters and an empty body; execute runs it and returns either a
            // response or a failure.
            final JobResult<HttpResponse> networkCallJobResult = plainHttpJobFactory.create(
                    url,
                    HttpMethod.GET,
                    headers,
                    Collections.emptyMap(),
                    new byte[0]
            ).execute();
            if (networkCallJobResult.hasFailed()) {
                return notifyError(networkCallJobResult.getFailure());
            }

            // Not Modified keeps the stored zip and the previous Last-Modified value, and only
            // moves lastChecked to now, so the next download waits another 24 h.
            if (networkCallJobResult.getSuccess().getStatusCode() == 304) {
                // Response code 304 - Not Modified
                // Don't update ticket face files but do update metadata
                final TicketFaceMetadata ticketFaceMetadata = new TicketFaceMetadata(
                        lastModifiedHttpHeader,
                        currentTimeMillis
                );
                final JobResult<Void> ticketFaceMetadataJobResult2 = ticketFaceMetadataStore
                        .saveTicketFaceMetadata(ticketFaceMetadata);
                if (ticketFaceMetadataJobResult2.hasFailed()) {
                    return notifyError(ticketFaceMetadataJobResult2.getFailure());
                }
            } else {
                // Any other response: save new zipped ticket faces file contents
                final Result<Void> fileStorageResult = platformEncryptedFileStorage.saveFileContents(
                        Folder.getBrandDataFolderName(),
                        BrandDataFileNames.getTicketFaceZipFileName(),
                        networkCallJobResult.getSuccess().getResponseBody()
                );

                // The zip is saved before the metadata. If this write fails, the metadata stays
                // unchanged, lastChecked stays old, and the next run tries again.
                if (fileStorageResult.hasFailed()) {
                    return notifyError(fileStorageResult.getFailure());
                }

                // Use the returned Last-Modified header if present, then save new metadata
                final String lastModifiedHeader = (
                        networkCallJobResult.getSuccess().getResponseHeaders().containsKey("Last-Modified")
                ) ? networkCallJobResult.getSuccess().getResponseHeaders().get("Last-Modified") : lastModifiedHttpHeader;
                // Without a Last-Modified header in the reply, the previous value is kept, so
                // later requests still send the older If-Modified-Since.
                final TicketFaceMetadata ticketFaceMetadata = new TicketFaceMetadata(
                        lastModifiedHeader,
                        currentTimeMillis
                );
                final JobResult<Void> ticketFaceMetadataJobResult2 = ticketFaceMetadataStore.saveTicketFaceMetadata(
                        ticketFaceMetadata);
                if (ticketFaceMetadataJobResult2.hasFailed()) {
                    return notifyError(ticketFaceMetadataJobResult2.getFailure());
                }
            }
        }
        // Also reached when the last check is under 24 h old; no request is made then.
        return new JobResult<>(null, null);
    }

    /**
     * Wraps any underlying error under CODE_FAILED_UPDATING_TICKET_FACES and keeps it as the
     * cause.
     */
    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final com.belsavik.talrovo.sdk.error.Error error) {
        final BrandDataError brandDataError = new BrandDataError(
                BrandDataError.CODE_FAILED_UPDATING_TICKET_FACES,
                error
        );
        return new JobResult<>(null, brandDataError);
    }
}
