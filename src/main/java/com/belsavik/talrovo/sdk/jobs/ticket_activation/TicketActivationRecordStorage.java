/*
 * Persists each ticket's activation records as one JSON list under a per-ticket key in the
 * credential storage. Adds and deletes read the whole list, change it in memory and write it back.
 * The methods synchronize on the instance, so concurrent changes through this storage do not
 * overwrite each other. An empty list is never written: saving one deletes the key, so a missing
 * key and an empty list read the same.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.ticket_activation.TicketActivationRecordList;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Keeps the activations made on this device, per ticket, until a sync has reported them. Each
 * change reads and rewrites a ticket's whole list, so the methods are synchronized.
 */
public class TicketActivationRecordStorage {

    private static final String KEY_PREFIX = "ticket_activations_";

    @Nonnull private final PlatformCredentialStorage credentialStorage;
    @Nonnull private final JsonConverter jsonConverter;

    public TicketActivationRecordStorage(
            @Nonnull final PlatformCredentialStorage credentialStorage,
            @Nonnull final JsonConverter jsonConverter) {
        this.credentialStorage = credentialStorage;
        this.jsonConverter = jsonConverter;
    }

    /**
     * @return the ticket's records, oldest first; empty when there are none
     */
    @Nonnull
    public synchronized JobResult<List<TicketActivationRecord>> getTicketActivationRecords(
            @Nonnull final String ticketId) {
        final Result<String> result = credentialStorage.getCredential(KEY_PREFIX + ticketId);
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        try {
            // The add and delete methods change the returned list in place, so both branches must
            // yield a mutable list.
            final List<TicketActivationRecord> records = result.getSuccess() == null
                    ? new TicketActivationRecordList(null)
                    : jsonConverter.convert(result.getSuccess(), TicketActivationRecordList.class);
            return new JobResult<>(records, null);
        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }

    @Nonnull
    public synchronized JobResult<Void> addTicketActivationRecord(@Nonnull final TicketActivationRecord record) {
        // The nested call to the synchronized getter is allowed because Java monitors are
        // reentrant, so the read, change and write all happen under one lock.
        final JobResult<List<TicketActivationRecord>> records = getTicketActivationRecords(record.getTicketId());
        if (records.hasFailed()) {
            return new JobResult<>(null, records.getFailure());
        }
        final List<TicketActivationRecord> updated = records.getSuccess();
        // The record is appended at the end, which keeps the list oldest first as long as records
        // arrive in time order.
        updated.add(record);
        return save(record.getTicketId(), updated);
    }

    /**
     * Removes the records up to and including the given time, those a sync has reported.
     */
    @Nonnull
    public synchronized JobResult<Void> deleteTicketActivationRecords(
            @Nonnull final String ticketId,
            final long maximumTimestamp) {
        final JobResult<List<TicketActivationRecord>> records = getTicketActivationRecords(ticketId);
        if (records.hasFailed()) {
            return new JobResult<>(null, records.getFailure());
        }
        final List<TicketActivationRecord> remaining = records.getSuccess();
        // The bound is inclusive. Records at 100, 200 and 300 with a maximum of 200 leave only
        // 300. Removing every record makes save delete the key.
        remaining.removeIf(record -> record.getTimestamp() <= maximumTimestamp);
        return save(ticketId, remaining);
    }

    @Nonnull
    public synchronized JobResult<Void> deleteTicketActivationRecords(@Nonnull final String ticketId) {
        final Result<Void> result = credentialStorage.deleteCredential(KEY_PREFIX + ticketId);
        return new JobResult<>(null, result.getFailure());
    }

    @Nonnull
    private JobResult<Void> save(@Nonnull final String ticketId, @Nonnull final List<TicketActivationRecord> records) {
        // Once all records are gone the key is deleted, not left holding an empty JSON list.
        if (records.isEmpty()) {
            return deleteTicketActivationRecords(ticketId);
        }
        try {
            final Result<Void> result = credentialStorage.saveCredential(
                    KEY_PREFIX + ticketId, jsonConverter.convert(new TicketActivationRecordList(records)));
            return new JobResult<>(null, result.getFailure());
        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }
}
