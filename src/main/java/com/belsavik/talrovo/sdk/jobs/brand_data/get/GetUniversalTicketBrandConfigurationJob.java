/*
 * Loads the universal ticket brand configuration from a plain file inside the ticket faces folder
 * given at construction. It decodes the bytes as UTF-8 and converts the JSON into the
 * configuration model. Every failure, whether from storage, an absent file or bad JSON, is wrapped
 * in the same brand data error code, with the underlying cause attached where there is one.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.ticket.UniversalTicketBrandConfiguration;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.storage.PlatformPlainFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

/**
 * Reads the brand's universal ticket configuration (colours, formats, ticket face heights) from
 * the unzipped ticket faces.
 */
public class GetUniversalTicketBrandConfigurationJob {

    @Nonnull
    private final PlatformPlainFileStorage platformPlainFileStorage;
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final String ticketFacesFolderPath;

    public GetUniversalTicketBrandConfigurationJob(
            @Nonnull final PlatformPlainFileStorage platformPlainFileStorage,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final String ticketFacesFolderPath) {
        this.platformPlainFileStorage = platformPlainFileStorage;
        this.jsonConverter = jsonConverter;
        this.ticketFacesFolderPath = ticketFacesFolderPath;
    }

    /**
     * Fails with {@link BrandDataError#CODE_FAILED_GETTING_TICKET_FACE_CONFIG} when the ticket
     * faces hold no readable configuration, e.g. before they were first downloaded.
     */
    @Nonnull
    public JobResult<UniversalTicketBrandConfiguration> getUniversalTicketBrandConfiguration() {
        // The path joins the folder path and the configuration file name with a slash, so a folder
        // path that already ends in a slash gives a doubled slash.
        final Result<byte[]> readResult = platformPlainFileStorage.getFileContents(
                ticketFacesFolderPath + "/" + BrandDataFileNames.getUniversalTicketBrandConfigurationFileName());
        if (readResult.hasFailed()) {
            return notifyError(readResult.getFailure());
        }
        if (readResult.getSuccess() == null) {
            // A read that succeeds without contents means the file is not there. It gets the same
            // error code but no cause, since storage reported none.
            return notifyError(null);
        }
        try {
            return new JobResult<>(jsonConverter.convert(new String(readResult.getSuccess(), StandardCharsets.UTF_8),
                    UniversalTicketBrandConfiguration.class), null);
        } catch (JSONException e) {
            // Only JSONException is caught here; the parser's message is kept as the cause in a
            // JsonError.
            return notifyError(new JsonError(e.getMessage()));
        }
    }

    @Nonnull
    private JobResult<UniversalTicketBrandConfiguration> notifyError(@Nullable final Error cause) {
        return new JobResult<>(null, new BrandDataError(BrandDataError.CODE_FAILED_GETTING_TICKET_FACE_CONFIG, cause));
    }
}
