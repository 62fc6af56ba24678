/*
 * Loads a ticket's critical details from credential storage, under a key derived from the ticket
 * id, and parses the stored JSON with JsonConverter. There are three outcomes. A storage failure
 * or unparsable JSON becomes an unable-to-read TicketAccessError that wraps the cause. A missing
 * entry is not a failure. Otherwise the parsed details are returned. Each job is bound to one
 * ticket id, so the Factory makes one job per ticket.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.internal.models.ticket.CriticalTicketDetails;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketFiles;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Reads the activation values the device last saved for one ticket, which a ticket rewritten from
 * older server data must not lose. A ticket with none saved gives details whose values are all
 * null.
 */
public class GetCriticalTicketDetailsJob {

    @Nonnull
    private final PlatformCredentialStorage credentialStorage;
    @Nonnull
    private final JsonConverter jsonConverter;
    /**
     * Fixed at construction and used both for the storage key and in the error message.
     */
    @Nonnull
    private final String ticketId;

    GetCriticalTicketDetailsJob(@Nonnull final PlatformCredentialStorage credentialStorage,
                                @Nonnull final JsonConverter jsonConverter,
                                @Nonnull final String ticketId) {
        this.credentialStorage = credentialStorage;
        this.jsonConverter = jsonConverter;
        this.ticketId = ticketId;
    }

    @Nonnull
    public JobResult<CriticalTicketDetails> execute() {
        final Result<String> result = credentialStorage.getCredential(
                TicketFiles.getCriticalDetailsKey(ticketId));
        // A storage failure is checked first, so the null check below treats only a successful
        // read with no value as missing.
        if (result.hasFailed()) {
            return notifyError(result.getFailure());
        }
        // A null value means nothing was saved, which is not an error; the three nulls fill the
        // details' constructor.
        if (result.getSuccess() == null) {
            return new JobResult<>(new CriticalTicketDetails(null, null, null), null);
        }

        try {
            return new JobResult<>(
                    jsonConverter.convert(result.getSuccess(), CriticalTicketDetails.class), null);
        } catch (JSONException e) {
            return notifyError(new JsonError(e.getMessage()));
        }
    }

    /**
     * Both error paths go through this method, so callers always see the same code and message
     * with the underlying cause attached.
     */
    @Nonnull
    private JobResult<CriticalTicketDetails> notifyError(@Nonnull final Error cause) {
        return new JobResult<>(null, new TicketAccessError(TicketAccessError.CODE_UNABLE_TO_READ,
                "Unable to read critical details of ticket " + ticketId, cause));
    }

    /**
     * Makes the job for one ticket id.
     */
    public static class Factory {

        @Nonnull
        private final PlatformCredentialStorage credentialStorage;
        @Nonnull
        private final JsonConverter jsonConverter;

        public Factory(@Nonnull final PlatformCredentialStorage credentialStorage,
                       @Nonnull final JsonConverter jsonConverter) {
            this.credentialStorage = credentialStorage;
            this.jsonConverter = jsonConverter;
        }

        @Nonnull
        public GetCriticalTicketDetailsJob create(@Nonnull final String ticketId) {
            return new GetCriticalTicketDetailsJob(credentialStorage, jsonConverter, ticketId);
        }
    }
}
