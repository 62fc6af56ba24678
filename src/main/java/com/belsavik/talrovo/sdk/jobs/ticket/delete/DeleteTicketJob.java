/*
 * Deletes the JSON file of one ticket from the tickets folder of the encrypted file storage, using
 * the file name TicketFiles builds from the id. A storage failure becomes a TicketAccessError
 * whose message holds the ticket id and whose cause is the storage failure.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.delete;

import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketFiles;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

/**
 * Deletes one stored ticket's JSON; the ticket id list is left to the caller.
 */
public class DeleteTicketJob {

    @Nonnull
    private final PlatformEncryptedFileStorage fileStorage;

    public DeleteTicketJob(@Nonnull final PlatformEncryptedFileStorage fileStorage) {
        this.fileStorage = fileStorage;
    }

    @Nonnull
    public JobResult<Void> execute(@Nonnull final String ticketId) {
        // Only the ticket's JSON file is removed by this call; the ticket's critical details and
        // the tickets metadata are not touched.
        final Result<Void> result = fileStorage.deleteFile(
                TicketFiles.FOLDER, TicketFiles.getTicketFilename(ticketId));
        if (result.hasFailed()) {
            return new JobResult<>(null, new TicketAccessError(TicketAccessError.CODE_UNABLE_TO_DELETE,
                    "Unable to delete ticket " + ticketId, result.getFailure()));
        }
        return new JobResult<>(null, null);
    }
}
