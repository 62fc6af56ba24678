/*
 * Reads one ticket file, named from the ticket id through TicketFiles, out of encrypted storage
 * and parses it from UTF-8 JSON into a Ticket. The three failure paths (storage error, no file and
 * bad JSON) each give CODE_UNABLE_TO_READ, with a message naming the ticket id.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketFiles;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

/**
 * Reads one stored ticket as it was saved, before any of the device's updates are applied. A
 * missing or unreadable ticket fails with TicketAccessError CODE_UNABLE_TO_READ.
 */
public class ReadTicketJob {

    @Nonnull
    private final PlatformEncryptedFileStorage fileStorage;
    @Nonnull
    private final JsonConverter jsonConverter;

    public ReadTicketJob(@Nonnull final PlatformEncryptedFileStorage fileStorage,
                         @Nonnull final JsonConverter jsonConverter) {
        this.fileStorage = fileStorage;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<Ticket> readTicket(@Nonnull final String ticketId) {
        final Result<byte[]> result = fileStorage.getFileContents(
                TicketFiles.FOLDER, TicketFiles.getTicketFilename(ticketId));
        // The storage failure becomes the cause, so its detail is kept under the ticket error.
        if (result.hasFailed()) {
            return notifyError("Unable to read ticket " + ticketId, result.getFailure());
        }
        // A null success means there is no file for this id; with no underlying error, the cause
        // is null.
        if (result.getSuccess() == null) {
            return notifyError("No ticket stored with id " + ticketId, null);
        }

        try {
            // A JSONException becomes a JsonError cause carrying the parser's message.
            final Ticket ticket = jsonConverter.convert(
                    new String(result.getSuccess(), StandardCharsets.UTF_8), Ticket.class);
            return new JobResult<>(ticket, null);
        } catch (JSONException e) {
            return notifyError("Unable to parse ticket " + ticketId, new JsonError(e.getMessage()));
        }
    }

    @Nonnull
    private JobResult<Ticket> notifyError(@Nonnull final String message,
                                          @Nullable final Error cause) {
        // The cause is null only on the missing-file path.
        return new JobResult<>(null,
                new TicketAccessError(TicketAccessError.CODE_UNABLE_TO_READ, message, cause));
    }
}
