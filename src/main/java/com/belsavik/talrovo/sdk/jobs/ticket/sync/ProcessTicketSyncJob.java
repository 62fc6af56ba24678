/*
 * Applies a server sync result to local ticket storage: it works out which tickets to drop, then
 * saves, clears and deletes in a fixed order. execute merges the server's deleted ids with the ids
 * in the local missing-id set that the server did not return. For kept tickets that have local
 * activation starts, it persists their activation details and then removes the uploaded activation
 * records and their extra info. Tickets being deleted lose all activation records and extra info,
 * the remaining returned tickets are saved, and the deleted ids are removed last. Every step adds
 * failures to one shared error list and carries on, and only the first error becomes the cause of
 * the returned failure.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.sync;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket.SyncProcessingError;
import com.belsavik.talrovo.sdk.internal.models.ticket.LocalTicketSyncData;
import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicket;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncData;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.delete.DeleteTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveCriticalTicketDetailsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.TicketActivationExtraInfoStorage;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.delete.DeleteTicketActivationsJob;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Updates the state of the wallet after ticket data has been synced.
 */
public class ProcessTicketSyncJob {

    @Nonnull
    private final SaveCriticalTicketDetailsJob saveCriticalTicketDetailsJob;
    @Nonnull
    private final DeleteTicketActivationsJob deleteTicketActivationsJob;
    @Nonnull
    private final DeleteTicketsJob deleteTicketsJob;
    @Nonnull
    private final SaveTicketsJob saveTicketsJob;
    /**
     * Per-activation extra info, addressed by ticket id plus activation start, so it has to be
     * cleared one start at a time.
     */
    @Nonnull
    private final TicketActivationExtraInfoStorage ticketActivationExtraInfoStorage;

    public ProcessTicketSyncJob(
            @Nonnull final SaveCriticalTicketDetailsJob saveCriticalTicketDetailsJob,
            @Nonnull final DeleteTicketActivationsJob deleteTicketActivationsJob,
            @Nonnull final DeleteTicketsJob deleteTicketsJob,
            @Nonnull final SaveTicketsJob saveTicketsJob,
            @Nonnull final TicketActivationExtraInfoStorage ticketActivationExtraInfoStorage
    ) {
        this.saveCriticalTicketDetailsJob = saveCriticalTicketDetailsJob;
        this.deleteTicketActivationsJob = deleteTicketActivationsJob;
        this.deleteTicketsJob = deleteTicketsJob;
        this.saveTicketsJob = saveTicketsJob;
        this.ticketActivationExtraInfoStorage = ticketActivationExtraInfoStorage;
    }

    /**
     * newTicketList and newDeletedIdList come from the server response. The success value is
     * always null, and the failure is a SyncProcessingError wrapping the first collected error.
     */
    @Nonnull
    public JobResult<Void> execute(
            @Nonnull final LocalTicketSyncData currentTicketStateLocally,
            @Nonnull final List<RawTicket> newTicketList,
            @Nonnull final List<String> newDeletedIdList
    ) {
        List<Error> errors = new ArrayList<>();
        // calculateTicketIdsToDelete removes from and adds to the sets it receives, so fresh
        // copies leave the local sync data and the response list unchanged; duplicate deleted ids
        // collapse here.
        Set<String> allTicketIdsToDelete = calculateTicketIdsToDelete(
                newTicketList,
                new HashSet<>(currentTicketStateLocally.getMissingTicketIds()),
                new HashSet<>(newDeletedIdList)
        );

        // Computed once so the detail save and the uploaded-record clearing act on the same set of
        // kept tickets.
        Map<Ticket, List<Long>> activationRecordsToUpdate = getActivationRecordsToUpdate(
                currentTicketStateLocally,
                allTicketIdsToDelete
        );

        // Runs before the uploaded records are cleared, so each kept ticket's activation details
        // are persisted before its local activation records are removed.
        saveCriticalTicketDetails(activationRecordsToUpdate, errors);

        clearUploadedActivationRecords(activationRecordsToUpdate, errors);
        clearInvalidatedActivationRecords(currentTicketStateLocally, allTicketIdsToDelete, errors);

        saveTickets(
                newTicketList,
                allTicketIdsToDelete,
                errors
        );

        // Runs last, after the activation records and extra info for these ids have been cleared.
        deleteTickets(allTicketIdsToDelete, errors);

        if (errors.isEmpty()) {
            return new JobResult<>(null, null);
        }

        // If several steps failed, only the earliest recorded failure is kept as the cause; for
        // example, a save failure wins over a later delete failure.
        final Error error = new SyncProcessingError(
                SyncProcessingError.CODE_UNABLE_TO_PROCESS_RESULT,
                "Unable to process sync result",
                errors.get(0)
        );
        return new JobResult<>(null, error);
    }

    /**
     * Keying by ticket id drops duplicate ids: a later duplicate replaces the earlier value but
     * keeps its first position. For example, tickets A, B, A' with B to delete give [A'].
     */
    @Nonnull
    private List<RawTicket> getTicketsToSave(List<RawTicket> newTicketList, Set<String> allTicketIdsToDelete) {
        Map<String, RawTicket> newTicketsToSave = new LinkedHashMap<>();
        for (final RawTicket ticket : newTicketList) {
            newTicketsToSave.put(ticket.getTicketId(), ticket);
        }
        for (String idToDelete : allTicketIdsToDelete) {
            newTicketsToSave.remove(idToDelete);
        }
        return new ArrayList<>(newTicketsToSave.values());
    }

    private void saveTickets(
            final List<RawTicket> newTicketList,
            final Set<String> allTicketIdsToDelete,
            @Nonnull final List<Error> errors
    ) {
        List<RawTicket> newTicketsToSave = getTicketsToSave(newTicketList, allTicketIdsToDelete);
        // Called even when the filtered list is empty.
        JobResult<Void> jobResult = saveTicketsJob.execute(newTicketsToSave, true, true);
        if (jobResult.hasFailed()) {
            addError(errors, jobResult.getFailure());
        }
    }

    private void deleteTickets(
            @Nonnull final Set<String> allTicketIdsToDelete,
            @Nonnull final List<Error> errors
    ) {
        // Receives the whole delete set, which can be empty when the server deleted nothing and
        // returned every missing id.
        JobResult<Void> jobResult = deleteTicketsJob.execute(allTicketIdsToDelete);
        if (jobResult.hasFailed()) {
            addError(errors, jobResult.getFailure());
        }
    }

    /**
     * Persists the relevant parts of the {@link Ticket}'s activation details.
     */
    private void saveCriticalTicketDetails(
            @Nonnull final Map<Ticket, List<Long>> activationRecordsToUpdate,
            @Nonnull final List<Error> errors
    ) {
        // Each ticket is saved separately in the map's iteration order, and one failure does not
        // stop the rest.
        for (final Ticket ticket : activationRecordsToUpdate.keySet()) {
            final JobResult<Void> jobResult = saveCriticalTicketDetailsJob.execute(
                    ticket.getId(),
                    ticket.getActivationDetails()
            );
            if (jobResult.hasFailed()) {
                addError(errors, jobResult.getFailure());
            }
        }
    }

    /**
     * Deletes any activation records that were sent to the server for activation.
     */
    private void clearUploadedActivationRecords(
            @Nonnull final Map<Ticket, List<Long>> activationRecordsToUpdate,
            @Nonnull final List<Error> errors
    ) {
        // Every list here is non-empty because getActivationRecordsToUpdate skips empty ones,
        // which Collections.max needs, since it throws on an empty collection.
        for (Map.Entry<Ticket, List<Long>> ticketActivationEntry : activationRecordsToUpdate.entrySet()) {
            final String ticketId = ticketActivationEntry.getKey().getId();
            final List<Long> activationStarts = ticketActivationEntry.getValue();
            // For example, starts 100, 250 and 180 give 250, so one delete call covers all three.
            final Long maximumTimestamp = Collections.max(activationStarts);

            // Remove all activations up to and including the most recent one we uploaded.
            final JobResult<Void> jobResult = deleteTicketActivationsJob.execute(ticketId, maximumTimestamp);
            if (jobResult.hasFailed()) {
                addError(errors, jobResult.getFailure());
            }

            // Extra info is cleared for every uploaded start even when the activation delete above
            // failed.
            clearActivationExtraInfo(ticketId, activationStarts, errors);
        }
    }

    /**
     * Returns a map of {@link Ticket}s that will be kept to their locally stored activation timestamps.
     */
    @Nonnull
    private Map<Ticket, List<Long>> getActivationRecordsToUpdate(
            final LocalTicketSyncData currentTicketStateLocally,
            final Set<String> allTicketIdsToDelete
    ) {
        final Map<Ticket, TicketSyncData> syncDataMap = currentTicketStateLocally.getTicketSyncDataMap();
        final Map<Ticket, List<Long>> activationRecordsToUpdate = new HashMap<>();
        for (Map.Entry<Ticket, TicketSyncData> pair : syncDataMap.entrySet()) {
            Ticket ticket = pair.getKey();
            List<Long> localActivations = pair.getValue().getActivationStarts();
            // The two conditions here mirror those in getActivationRecordsToDelete, so every
            // ticket with activation starts lands in exactly one of the two maps.
            if (!localActivations.isEmpty() && !allTicketIdsToDelete.contains(ticket.getId())) {
                activationRecordsToUpdate.put(ticket, localActivations);
            }
        }
        return activationRecordsToUpdate;
    }

    /**
     * The inverse of {@link #getActivationRecordsToUpdate}.
     * Returns a map of {@link Ticket} ids from tickets that will be deleted to their locally stored
     * activation timestamps.
     */
    @Nonnull
    private Map<String, List<Long>> getActivationRecordsToDelete(
            final LocalTicketSyncData currentTicketStateLocally,
            final Set<String> allTicketIdsToDelete
    ) {
        final Map<Ticket, TicketSyncData> syncDataMap = currentTicketStateLocally.getTicketSyncDataMap();
        final Map<String, List<Long>> activationRecordsToDelete = new HashMap<>();
        for (Map.Entry<Ticket, TicketSyncData> pair : syncDataMap.entrySet()) {
            final String ticketId = pair.getKey().getId();
            final List<Long> localActivations = pair.getValue().getActivationStarts();
            // Only deleted tickets that have local activation starts are included, because extra
            // info can only be addressed by a known start timestamp.
            if (!localActivations.isEmpty() && allTicketIdsToDelete.contains(ticketId)) {
                activationRecordsToDelete.put(ticketId, localActivations);
            }
        }
        return activationRecordsToDelete;
    }

    /**
     * Tickets that will be deleted should have any and all activation data removed.
     */
    private void clearInvalidatedActivationRecords(
            final LocalTicketSyncData currentTicketStateLocally,
            final Set<String> allTicketIdsToDelete,
            @Nonnull final List<Error> errors
    ) {
        for (final String ticketIdToDelete : allTicketIdsToDelete) {
            // Deletes every activation for the id with no timestamp bound. This also covers ids
            // the server deleted that have no entry in the local sync data.
            final JobResult<Void> deleteTicketActivation = deleteTicketActivationsJob.execute(ticketIdToDelete);
            if (deleteTicketActivation.hasFailed()) {
                addError(errors, deleteTicketActivation.getFailure());
            }
        }
        // Extra info is cleared only after all activation deletes have been attempted, and only
        // for ids that had local starts.
        final Map<String, List<Long>> activationRecordsToDelete = getActivationRecordsToDelete(
                currentTicketStateLocally,
                allTicketIdsToDelete
        );
        for (Map.Entry<String, List<Long>> ticketActivationEntry : activationRecordsToDelete.entrySet()) {
            clearActivationExtraInfo(ticketActivationEntry.getKey(), ticketActivationEntry.getValue(), errors);
        }
    }

    /**
     * Clears any {@link Ticket}'s stored serialized activation extra info, continuing past failures.
     */
    private void clearActivationExtraInfo(
            @Nonnull final String ticketId,
            @Nonnull final List<Long> activationStarts,
            @Nonnull final List<Error> errors
    ) {
        for (long activationStart : activationStarts) {
            final JobResult<Void> deleteExtraInfoResult =
                    ticketActivationExtraInfoStorage.deleteTicketActivationExtraInfo(
                            ticketId,
                            activationStart
                    );
            if (deleteExtraInfoResult.hasFailed()) {
                addError(errors, deleteExtraInfoResult.getFailure());
            }
        }
    }

    /**
     * The order of calls here sets which error execute reports as the cause.
     */
    private void addError(@Nonnull final List<Error> errors, @Nonnull final Error error) {
        errors.add(error);
    }

    /**
     * Returns the ticket ids of the tickets that had no record in the result, plus the ones
     * included in the deleted id list.
     */
    @Nonnull
    private Set<String> calculateTicketIdsToDelete(
            @Nonnull final List<RawTicket> newTicketList,
            @Nonnull final Set<String> missingTicketIds,
            @Nonnull final Set<String> newDeletedIdList
    ) {
        // Mutates both arguments and returns newDeletedIdList itself. For example, missing {A, B,
        // C}, returned ticket B and deleted {D} give {D, A, C}. An id that is both returned and
        // deleted stays deleted, and getTicketsToSave then skips it.
        for (final RawTicket ticket : newTicketList) {
            missingTicketIds.remove(ticket.getTicketId());
        }
        newDeletedIdList.addAll(missingTicketIds);
        return newDeletedIdList;
    }

}
