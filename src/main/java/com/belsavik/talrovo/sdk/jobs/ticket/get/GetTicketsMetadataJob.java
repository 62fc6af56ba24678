/*
 * Loads the tickets metadata file from the encrypted ticket folder and decodes it from UTF-8 JSON
 * with JsonConverter. Each failure, from storage or from parsing, is wrapped by notifyError in one
 * TicketAccessError code, with the underlying error kept as its cause.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.internal.models.ticket.LocalTicketsMetadata;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketFiles;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Reads the tickets metadata. With none stored yet, the wallet is empty, at storage version 0 and
 * never synced; a record that cannot be read fails with CODE_FAILED_READING_METADATA.
 */
public class GetTicketsMetadataJob {

    @Nonnull
    private final PlatformEncryptedFileStorage fileStorage;
    @Nonnull
    private final JsonConverter jsonConverter;

    public GetTicketsMetadataJob(@Nonnull final PlatformEncryptedFileStorage fileStorage,
                                 @Nonnull final JsonConverter jsonConverter) {
        this.fileStorage = fileStorage;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<LocalTicketsMetadata> execute() {
        final Result<byte[]> result = fileStorage.getFileContents(
                TicketFiles.FOLDER, TicketFiles.METADATA_FILENAME);
        // Storage errors are wrapped rather than forwarded, so callers see the metadata error code
        // with the storage failure as its cause.
        if (result.hasFailed()) {
            return notifyError(result.getFailure());
        }
        // A null success means no metadata file exists yet, which is treated as a fresh wallet
        // rather than an error.
        if (result.getSuccess() == null) {
            return new JobResult<>(new LocalTicketsMetadata(Collections.emptyList(), 0), null);
        }

        try {
            // A JSONException keeps its message inside a JsonError cause, so parse problems stay
            // distinguishable from storage ones.
            return new JobResult<>(jsonConverter.convert(
                    new String(result.getSuccess(), StandardCharsets.UTF_8),
                    LocalTicketsMetadata.class), null);
        } catch (JSONException e) {
            return notifyError(new JsonError(e.getMessage()));
        }
    }

    @Nonnull
    private JobResult<LocalTicketsMetadata> notifyError(@Nonnull final Error cause) {
        // Every failure path shares this code and message; only the cause tells them apart.
        return new JobResult<>(null, new TicketAccessError(
                TicketAccessError.CODE_FAILED_READING_METADATA, "Unable to read tickets metadata", cause));
    }
}
