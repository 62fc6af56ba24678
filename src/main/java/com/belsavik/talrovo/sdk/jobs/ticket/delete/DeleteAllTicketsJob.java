package com.belsavik.talrovo.sdk.jobs.ticket.delete;

import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketFiles;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

/**
 * Empties the wallet on the device, e.g. when its account is removed: the tickets folder goes
 * with the tickets metadata in it, so the next read starts from an empty, never synced wallet.
 */
public class DeleteAllTicketsJob {

    @Nonnull
    private final PlatformEncryptedFileStorage fileStorage;
    @Nonnull
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;

    public DeleteAllTicketsJob(@Nonnull final PlatformEncryptedFileStorage fileStorage,
                               @Nonnull final LocalTicketsMetadataRepository localTicketsMetadataRepository) {
        this.fileStorage = fileStorage;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
    }

    @Nonnull
    public JobResult<Void> execute() {
        // The whole folder goes in one call, metadata file included, so no id list is left
        // pointing at deleted tickets.
        final Result<Void> result = fileStorage.deleteFolder(TicketFiles.FOLDER);
        // The cached metadata describes the deleted files, so it is dropped either way.
        localTicketsMetadataRepository.clearCache();
        // The failure is reported only after the cache is cleared, so stale metadata is dropped
        // even when the folder was not fully deleted.
        if (result.hasFailed()) {
            return new JobResult<>(null, new TicketAccessError(TicketAccessError.CODE_UNABLE_TO_DELETE,
                    "Unable to delete the tickets", result.getFailure()));
        }
        return new JobResult<>(null, null);
    }
}
