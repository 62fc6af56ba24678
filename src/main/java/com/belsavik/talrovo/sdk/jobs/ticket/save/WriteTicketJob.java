/*
 * Writes one raw ticket's JSON as UTF-8 bytes to encrypted file storage, in the tickets folder
 * under a file name built from the ticket id. A storage failure is reported as a TicketAccessError
 * with CODE_UNABLE_TO_SAVE naming the ticket.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.save;

import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketFiles;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

/**
 * Stores a ticket's JSON exactly as the server sent it, replacing any earlier copy.
 */
public class WriteTicketJob {

    @Nonnull
    private final PlatformEncryptedFileStorage fileStorage;

    public WriteTicketJob(@Nonnull final PlatformEncryptedFileStorage fileStorage) {
        this.fileStorage = fileStorage;
    }

    @Nonnull
    public JobResult<Void> execute(@Nonnull final RawTicket rawTicket) {
        // The file name depends only on the ticket id, so writing the same ticket again replaces
        // its file. The content is the JSON object's string form.
        final Result<Void> result = fileStorage.saveFileContents(
                TicketFiles.FOLDER,
                TicketFiles.getTicketFilename(rawTicket.getTicketId()),
                rawTicket.getTicketJSON().toString().getBytes(StandardCharsets.UTF_8));
        if (result.hasFailed()) {
            return new JobResult<>(null, new TicketAccessError(TicketAccessError.CODE_UNABLE_TO_SAVE,
                    "Unable to write ticket " + rawTicket.getTicketId(), result.getFailure()));
        }
        return new JobResult<>(null, null);
    }
}
