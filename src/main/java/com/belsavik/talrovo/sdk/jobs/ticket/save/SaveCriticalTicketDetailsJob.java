/*
 * Persists the activation counters of one ticket. execute copies the activation count, activation
 * start and first activation time from the ActivationDetails into a CriticalTicketDetails,
 * converts it to JSON, and saves the string in credential storage under a key derived from the
 * ticket id. notifyError wraps both a conversion failure and a storage failure into a
 * TicketAccessError with CODE_UNABLE_TO_SAVE naming the ticket, so callers see one error code for
 * either cause.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.save;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.CriticalTicketDetails;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketFiles;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Saves a ticket's activation count, activation start and first activation as its critical
 * details, replacing what was saved before.
 */
public class SaveCriticalTicketDetailsJob {

    @Nonnull
    private final PlatformCredentialStorage credentialStorage;
    @Nonnull
    private final JsonConverter jsonConverter;

    public SaveCriticalTicketDetailsJob(@Nonnull final PlatformCredentialStorage credentialStorage,
                                        @Nonnull final JsonConverter jsonConverter) {
        this.credentialStorage = credentialStorage;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<Void> execute(@Nonnull final String ticketId,
                                   @Nonnull final ActivationDetails activationDetails) {
        // Only these three values are kept; other activation details, such as the maximum number
        // of activations, are not saved here.
        final CriticalTicketDetails criticalTicketDetails = new CriticalTicketDetails(
                activationDetails.getActivations(),
                activationDetails.getActivationStartTimestamp(),
                activationDetails.getFirstActivationTimestamp());

        final String value;
        try {
            // If conversion fails, nothing is written, so whatever was stored before under this
            // key stays.
            value = jsonConverter.convert(criticalTicketDetails);
        } catch (JSONException e) {
            // The JSONException's message is kept in a JsonError, which becomes the cause of the
            // TicketAccessError.
            return notifyError(ticketId, new JsonError(e.getMessage()));
        }

        // The key comes from TicketFiles, so any code that reads this value back must use the same
        // helper to find it.
        final Result<Void> result = credentialStorage.saveCredential(
                TicketFiles.getCriticalDetailsKey(ticketId), value);
        if (result.hasFailed()) {
            return notifyError(ticketId, result.getFailure());
        }
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final String ticketId, @Nonnull final Error cause) {
        return new JobResult<>(null, new TicketAccessError(TicketAccessError.CODE_UNABLE_TO_SAVE,
                "Unable to save critical details of ticket " + ticketId, cause));
    }
}
