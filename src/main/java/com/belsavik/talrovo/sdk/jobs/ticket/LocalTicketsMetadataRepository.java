/*
 * Keeps ticket metadata (ticket IDs, storage format version, last sync session token and
 * timestamp) behind an in-memory cache that the get job fills lazily and each successful save
 * replaces. Every public read goes through getLocalTicketsMetadata, so the first call may hit
 * storage and later calls reuse the cached object until clearCache runs. Updates read the current
 * metadata, build a new LocalTicketsMetadata that changes some fields and carries the rest over,
 * then write it through saveTicketMetadata. Job failures surface as ConvertedErrorException built
 * by the error converter.
 */
package com.belsavik.talrovo.sdk.jobs.ticket;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.internal.models.ticket.LocalTicketsMetadata;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketsMetadataJob;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsMetadataJob;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class LocalTicketsMetadataRepository {

    @Nonnull
    private final GetTicketsMetadataJob getTicketsMetadataJob;
    @Nonnull
    private final SaveTicketsMetadataJob saveTicketsMetadataJob;
    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;
    @Nonnull
    private final ExceptionToErrorConverter errorConverter;

    /**
     * Format version this code can read; it is compared with the stored version to decide on
     * upgrades, and written when ticket IDs are set for the first time or when the update is
     * forced.
     */
    private final int supportedTicketStorageVersion;

    @Nullable
    private LocalTicketsMetadata cachedLocalTicketsMetadata;

    LocalTicketsMetadataRepository(
        @Nonnull final GetTicketsMetadataJob getTicketsMetadataJob,
        @Nonnull final SaveTicketsMetadataJob saveTicketsMetadataJob,
        @Nonnull final CurrentTimeProvider currentTimeProvider,
        @Nonnull final ExceptionToErrorConverter errorConverter,
        @Nonnull final Integer supportedTicketStorageVersion
    ) {
        this.getTicketsMetadataJob = getTicketsMetadataJob;
        this.saveTicketsMetadataJob = saveTicketsMetadataJob;
        this.currentTimeProvider = currentTimeProvider;
        this.errorConverter = errorConverter;
        // Unboxing here throws NullPointerException if a null Integer is passed.
        this.supportedTicketStorageVersion = supportedTicketStorageVersion;
    }

    /**
     * Date(long) reads the stored timestamp as milliseconds since the epoch.
     */
    public @Nonnull Date getLastSynchronisationDate() throws ConvertedErrorException {
        return new Date(getLastSynchronisationTimestamp());
    }

    public long getLastSynchronisationTimestamp() throws ConvertedErrorException {
        return getLocalTicketsMetadata().getLastSynchronisationTimestamp();
    }

    public @Nullable String getLastSynchronisationSessionToken()
        throws ConvertedErrorException {
        return getLocalTicketsMetadata().getLastSynchronisationSessionToken();
    }

    public @Nonnull List<String> getTicketIds() throws ConvertedErrorException {
        return ImmutableLists.copyOf(getLocalTicketsMetadata().getTicketIds());
    }

    public boolean ticketStorageFormatNeedsUpdate(@Nonnull List<List<Integer>> ticketSeeds)
        throws ConvertedErrorException {

        int ticketStorageVersion = getLocalTicketsMetadata().getTicketStorageVersion();

        // Moving from version 1 to 2 depends on the ticket seeds: stored 1, supported 2 and any
        // seed of 15 integers gives true, while seeds that all have 16 integers, or an empty list,
        // give false. Any other pair just compares versions, so stored 1 with supported 3 gives
        // true, and stored 2 with supported 2 gives false.
        if (ticketStorageVersion == 1 && supportedTicketStorageVersion == 2) {
            return ticketsContainBadSeed(ticketSeeds);
        } else {
            return ticketStorageVersion < supportedTicketStorageVersion;
        }
    }

    private static boolean ticketsContainBadSeed(@Nonnull List<List<Integer>> ticketSeeds) {
        for (List<Integer> seed : ticketSeeds) {
            if (seed.size() != 16) {
                return true;
            }
        }
        return false;
    }

    public void updateLastSynchronisationSessionTokenAndTimestamp(
        @Nullable String sessionToken
    ) throws ConvertedErrorException {
        final LocalTicketsMetadata previousMetadata = getLocalTicketsMetadata();

        // Keeps the ticket IDs and storage version, replaces the token (null allowed) and stamps
        // the current time from the provider.
        saveTicketMetadata(
            new LocalTicketsMetadata(
                previousMetadata.getTicketIds(),
                previousMetadata.getTicketStorageVersion(),
                sessionToken,
                currentTimeProvider.provide()
            )
        );
    }

    public void updateTicketIds(
        @Nonnull List<String> ticketIds
    ) throws ConvertedErrorException {
        updateTicketIds(ticketIds, false);
    }

    public void updateTicketIds(
        @Nonnull List<String> ticketIds,
        boolean forceUpdateStorageVersionToSupportedVersion
    ) throws ConvertedErrorException {
        final LocalTicketsMetadata previousMetadata = getLocalTicketsMetadata();

        int previousStorageVersion = previousMetadata.getTicketStorageVersion();
        // A stored version of 0 is raised to the supported one: previous 0 with supported 2 gives
        // 2, while previous 1 without the flag stays 1.
        int updatedStorageVersion =
            (previousStorageVersion == 0 || forceUpdateStorageVersionToSupportedVersion)
                ? supportedTicketStorageVersion : previousStorageVersion;

        saveTicketMetadata(
            new LocalTicketsMetadata(
                ticketIds,
                updatedStorageVersion,
                previousMetadata.getLastSynchronisationSessionToken(),
                previousMetadata.getLastSynchronisationTimestamp()
            )
        );
    }

    private @Nonnull LocalTicketsMetadata getLocalTicketsMetadata()
        throws ConvertedErrorException {

        // A failed load leaves the cache null, so the next call runs the job again.
        if (cachedLocalTicketsMetadata == null) {
            JobResult<LocalTicketsMetadata> getTicketsMetadataJobResult =
                getTicketsMetadataJob.execute();

            if (getTicketsMetadataJobResult.hasFailed()) {
                throw errorConverter.convertErrorToException(getTicketsMetadataJobResult.getFailure());
            }
            cachedLocalTicketsMetadata = getTicketsMetadataJobResult.getSuccess();
        }

        return cachedLocalTicketsMetadata;
    }

    void saveTicketMetadata(
        @Nonnull LocalTicketsMetadata cachedLocalTicketsMetadata
    ) throws ConvertedErrorException {

        JobResult<Void> saveTicketsMetadataJobResult =
            saveTicketsMetadataJob.execute(cachedLocalTicketsMetadata);

        if (saveTicketsMetadataJobResult.hasFailed()) {
            throw errorConverter.convertErrorToException(saveTicketsMetadataJobResult.getFailure());
        }
        // The cache is replaced only after the write succeeds; on failure the thrown exception
        // skips this line and the old cached value stays in place.
        this.cachedLocalTicketsMetadata = cachedLocalTicketsMetadata;
    }

    /**
     * Drops the cached copy so the next read reloads from storage and picks up anything written
     * there by other code.
     */
    public void clearCache() {
        cachedLocalTicketsMetadata = null;
    }
}
