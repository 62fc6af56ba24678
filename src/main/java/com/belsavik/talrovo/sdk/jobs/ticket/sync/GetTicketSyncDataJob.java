/*
 * Builds sync data from the locally stored tickets. It reads the stored ticket ids, loads the
 * tickets, collects the seed of every VisVal and asks the metadata repository whether the storage
 * format needs updating. If no update is needed, each ticket's activation records and extra info
 * become its TicketSyncData. A metadata-read failure, whether listing ids or checking the format,
 * is logged and gives an empty result rather than an error, and so does a pending format update.
 * Other failures are wrapped in a SyncProcessingError, and ids with no loaded ticket are reported
 * separately.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.sync;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket.SyncProcessingError;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.LocalTicketSyncData;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketActivationSyncData;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncData;
import com.belsavik.talrovo.sdk.internal.models.ticket.VisVal;
import com.belsavik.talrovo.sdk.internal.models.ticket_activation.TicketActivationExtraInfo;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.TicketActivationExtraInfoStorage;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.get.GetTicketActivationsJob;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Loads all the stored {@link Ticket}s and composes {@link TicketSyncData} for them.
 */
public class GetTicketSyncDataJob {

    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    @Nonnull
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;

    @Nonnull
    private final GetTicketActivationsJob getTicketActivationsJob;

    @Nonnull
    private final GetTicketsJob getTicketsJob;

    @Nonnull
    private final TicketActivationExtraInfoStorage ticketActivationExtraInfoStorage;

    @Nonnull
    private final ErrorLogger errorLogger;

    public GetTicketSyncDataJob(
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull final GetTicketActivationsJob getTicketActivationsJob,
            @Nonnull final GetTicketsJob getTicketsJob,
            @Nonnull final LocalTicketsMetadataRepository localTicketsMetadataRepository,
            @Nonnull final TicketActivationExtraInfoStorage ticketActivationExtraInfoStorage,
            @Nonnull final ErrorLogger errorLogger) {
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
        this.getTicketActivationsJob = getTicketActivationsJob;
        this.getTicketsJob = getTicketsJob;
        this.ticketActivationExtraInfoStorage = ticketActivationExtraInfoStorage;
        this.errorLogger = errorLogger;
    }

    @Nonnull
    public JobResult<LocalTicketSyncData> execute() {

        final List<String> ticketIds;
        try {
            ticketIds = localTicketsMetadataRepository.getTicketIds();
        } catch (ConvertedErrorException cee) {
            return notifyErrorOrEmptyLocalTicketSyncData(cee);
        }

        // The format check below needs the loaded tickets' seeds, so tickets must be loaded before
        // it.
        final JobResult<List<Ticket>> ticketsJobResult = getTicketsJob
                .getTickets(ticketIds, true, true);
        if (ticketsJobResult.hasFailed()) {
            return notifyError(ticketsJobResult.getFailure());
        }

        final List<Ticket> tickets = ticketsJobResult.getSuccess();
        // One seed list is added per VisVal, flattened across all tickets, so a ticket with two
        // VisVals adds two entries.
        final List<List<Integer>> allSeeds = getTicketSeeds(tickets);
        boolean ticketStorageFormatNeedsUpdate;

        try {
            ticketStorageFormatNeedsUpdate = localTicketsMetadataRepository
                    .ticketStorageFormatNeedsUpdate(allSeeds);

        } catch (ConvertedErrorException cee) {
            return notifyErrorOrEmptyLocalTicketSyncData(cee);
        }

        // While the storage format needs updating, no ticket is synced at all; the result is
        // empty, not partial.
        if (ticketStorageFormatNeedsUpdate) {
            return getEmptyLocalTicketSyncDataResult();
        }

        return extractSyncData(tickets, ticketIds);
    }

    @Nonnull
    private List<List<Integer>> getTicketSeeds(@Nonnull final List<Ticket> tickets) {
        final List<List<Integer>> allSeeds = new ArrayList<>();
        for (final Ticket ticket : tickets) {
            for (final VisVal visVal : ticket.getVisVal()) {
                allSeeds.add(visVal.getSeed());
            }
        }

        return allSeeds;
    }

    @Nonnull
    private JobResult<LocalTicketSyncData> extractSyncData(
            @Nonnull final List<Ticket> tickets,
            @Nonnull final List<String> allTicketIds) {
        final Map<Ticket, TicketSyncData> dataMap = new HashMap<>();
        // Starts with every stored id and removes each loaded ticket's id, leaving ids that
        // produced no ticket. Example: stored ids A, B and C with tickets A and C loaded leaves B.
        // Duplicate stored ids collapse into one.
        final Set<String> brokerTicketIds = new HashSet<>(allTicketIds);
        for (final Ticket ticket : tickets) {
            final JobResult<List<TicketActivationRecord>> activationRecordsResult =
                    getTicketActivationsJob.execute(ticket.getId());

            // One ticket's activation lookup failure discards the sync data of every ticket.
            if (activationRecordsResult.hasFailed()) {
                return notifyError(activationRecordsResult.getFailure());
            }

            dataMap.put(ticket, composeSyncData(ticket, activationRecordsResult.getSuccess()));
            brokerTicketIds.remove(ticket.getId());
        }
        final LocalTicketSyncData localTicketSyncData = new LocalTicketSyncData(dataMap, brokerTicketIds);
        return new JobResult<>(localTicketSyncData, null);
    }

    @Nonnull
    private TicketSyncData composeSyncData(
            @Nonnull final Ticket ticket,
            @Nonnull final List<TicketActivationRecord> activationRecords) {
        // The timestamp list and the activation sync data list are filled in the same order as the
        // records, so index i refers to the same activation in both.
        final List<Long> activations = new ArrayList<>(activationRecords.size());
        final List<TicketActivationSyncData> activationSyncData = new ArrayList<>(activationRecords.size());
        for (final TicketActivationRecord activationRecord : activationRecords) {
            final long timestamp = activationRecord.getTimestamp();
            activations.add(timestamp);
            final TicketActivationSyncData.Builder syncDataBuilder = TicketActivationSyncData.builder();
            final JobResult<TicketActivationExtraInfo> ticketActivationExtraInfoResult =
                    ticketActivationExtraInfoStorage.getTicketActivationExtraInfo(ticket.getId(), timestamp);

            // Missing extra info is only logged; the entry is still built, just without
            // geolocation.
            if (ticketActivationExtraInfoResult.hasFailed()) {
                errorLogger.logSDKError(ticketActivationExtraInfoResult.getFailure());
            } else {
                syncDataBuilder.setGeolocation(ticketActivationExtraInfoResult.getSuccess().getGeolocationData());
            }

            activationSyncData.add(syncDataBuilder.build(timestamp));
        }

        return new TicketSyncData(
                activations,
                activationSyncData,
                ticket.getId(),
                ticket.getState().getBrokerName(),
                getNumberOfRemainingActivations(ticket.getActivationDetails()));
    }

    @Nonnull
    private JobResult<LocalTicketSyncData> notifyError(@Nonnull final Error error) {
        return new JobResult<>(null, new SyncProcessingError(
                SyncProcessingError.CODE_UNABLE_TO_LOAD_SYNC_DATA, "Unable to load sync data", error));
    }

    @Nonnull
    private Integer getNumberOfRemainingActivations(@Nonnull final ActivationDetails activationDetails) {
        // Returns -1 when there is no maximum; otherwise it returns the remaining count clamped at
        // zero. Example: max 5 with 2 activations gives 3, and max 5 with 7 gives 0.
        final Integer maxActivations = activationDetails.getMaxActivations();

        if (maxActivations == null) {
            return -1;
        }

        final Integer activations = activationDetails.getActivations();

        return Math.max(maxActivations - activations, 0);
    }

    @Nonnull
    private JobResult<LocalTicketSyncData> notifyErrorOrEmptyLocalTicketSyncData(
            @Nonnull final ConvertedErrorException cee) {
        // Metadata-read failures are treated as "no local tickets": logged, with an empty result.
        // Any other error becomes a sync error.
        final Error error = exceptionToErrorConverter.convertExceptionToError(cee);
        if (failedReadingTicketsMetadata(error)) {
            errorLogger.logSDKError(error);
            return getEmptyLocalTicketSyncDataResult();
        } else {
            return notifyError(error);
        }
    }

    private boolean failedReadingTicketsMetadata(@Nonnull final Error error) {
        return error.containsError(
                "ticket.access", TicketAccessError.CODE_FAILED_READING_METADATA);
    }

    @Nonnull
    private JobResult<LocalTicketSyncData> getEmptyLocalTicketSyncDataResult() {
        // Empty map and empty set, so callers see no tickets and no orphaned ids instead of a
        // failure.
        return new JobResult<>(
                new LocalTicketSyncData(Collections.emptyMap(), Collections.emptySet()), null);
    }
}
