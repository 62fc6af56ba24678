/*
 * Stores one JSON-serialized TicketActivationExtraInfo per activation in the platform credential
 * storage. The key is the ticket id plus the activation's start timestamp, so separate activations
 * of one ticket never overwrite each other. Storage failures come back as the JobResult failure,
 * and JSON errors become a JsonError. Reading a key that holds nothing gives an empty extra info
 * rather than a failure.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.ticket_activation.TicketActivationExtraInfo;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Keeps what was known when each activation was made, such as where, under the ticket id and the
 * activation's start, until a sync has reported the activation.
 */
public class TicketActivationExtraInfoStorage {

    private static final String KEY_PREFIX = "ticket_activation_extra_info_";

    @Nonnull private final PlatformCredentialStorage credentialStorage;
    @Nonnull private final JsonConverter jsonConverter;

    public TicketActivationExtraInfoStorage(
            @Nonnull final PlatformCredentialStorage credentialStorage,
            @Nonnull final JsonConverter jsonConverter) {
        this.credentialStorage = credentialStorage;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<Void> saveTicketActivationExtraInfo(
            @Nonnull final String ticketId,
            final long activationStart,
            @Nonnull final TicketActivationExtraInfo extraInfo) {
        try {
            final Result<Void> result =
                    credentialStorage.saveCredential(key(ticketId, activationStart), jsonConverter.convert(extraInfo));
            // The success is always null; the failure is the storage's own failure, and null when
            // the save worked.
            return new JobResult<>(null, result.getFailure());
        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }

    /**
     * @return the stored extra info, or one without any data when none was stored
     */
    @Nonnull
    public JobResult<TicketActivationExtraInfo> getTicketActivationExtraInfo(
            @Nonnull final String ticketId,
            final long activationStart) {
        final Result<String> result = credentialStorage.getCredential(key(ticketId, activationStart));
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        // With nothing stored, the result is a default-constructed extra info, so readers get a
        // value even for an activation whose info was never saved or was already deleted.
        if (result.getSuccess() == null) {
            return new JobResult<>(new TicketActivationExtraInfo(), null);
        }
        try {
            return new JobResult<>(jsonConverter.convert(result.getSuccess(), TicketActivationExtraInfo.class), null);
        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }

    @Nonnull
    public JobResult<Void> deleteTicketActivationExtraInfo(@Nonnull final String ticketId, final long activationStart) {
        // Only the storage's failure is reported; there is no JSON step on delete.
        final Result<Void> result = credentialStorage.deleteCredential(key(ticketId, activationStart));
        return new JobResult<>(null, result.getFailure());
    }

    @Nonnull
    private static String key(@Nonnull final String ticketId, final long activationStart) {
        // For ticket "abc" and start 1700, the key is "ticket_activation_extra_info_abc_1700". A
        // read or delete finds the entry only with the exact start value used when it was saved.
        return KEY_PREFIX + ticketId + "_" + activationStart;
    }
}
