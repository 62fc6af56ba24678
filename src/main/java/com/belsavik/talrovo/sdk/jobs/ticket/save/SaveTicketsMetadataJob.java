/*
 * Serialises the LocalTicketsMetadata to JSON, encodes it as UTF-8 bytes and writes it to the
 * metadata file in the tickets folder of encrypted file storage. Conversion and storage failures
 * both become a TicketAccessError with CODE_UNABLE_TO_SAVE carrying the original error as cause.
 * Success is a result with both values null.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.save;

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

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Writes the tickets metadata, replacing the earlier record.
 */
public class SaveTicketsMetadataJob {

    @Nonnull
    private final PlatformEncryptedFileStorage fileStorage;
    @Nonnull
    private final JsonConverter jsonConverter;

    public SaveTicketsMetadataJob(@Nonnull final PlatformEncryptedFileStorage fileStorage,
                                  @Nonnull final JsonConverter jsonConverter) {
        this.fileStorage = fileStorage;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<Void> execute(@Nonnull final LocalTicketsMetadata metadata) {
        final byte[] contents;
        try {
            // UTF-8 is set explicitly so the bytes do not depend on the platform's default
            // charset. A failed conversion returns before any write.
            contents = jsonConverter.convert(metadata).getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return notifyError(new JsonError(e.getMessage()));
        }

        // The same folder and file name are used on every call, so the single metadata file is
        // overwritten each time.
        final Result<Void> result = fileStorage.saveFileContents(
                TicketFiles.FOLDER, TicketFiles.METADATA_FILENAME, contents);
        if (result.hasFailed()) {
            return notifyError(result.getFailure());
        }
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Error cause) {
        return new JobResult<>(null, new TicketAccessError(
                TicketAccessError.CODE_UNABLE_TO_SAVE, "Unable to save tickets metadata", cause));
    }
}
