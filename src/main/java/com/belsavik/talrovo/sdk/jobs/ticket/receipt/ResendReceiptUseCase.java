/*
 * Resends the receipt of one ticket. execute puts the bound ticket id into a ResendReceiptRequest,
 * runs the client's HTTP job synchronously, and reduces the outcome to a JobResult with no success
 * value. A failed call is turned into an SDK Error by a BrokerHttpErrorMapper built with this
 * class's domain. The Factory holds the shared client, so callers only supply ticket ids.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.receipt;

import com.belsavik.talrovo.sdk.api.broker.ticket.receipt.ResendReceiptClient;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.talrovo.sdk.internal.models.ticket.ResendReceiptRequest;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;

import javax.annotation.Nonnull;

/**
 * Asks the server to send the receipt for one ticket again. Bound to its ticket id by the Factory.
 */
public class ResendReceiptUseCase implements UseCase<Void> {

    /**
     * Error domain handed to the broker error mapper, so failures from this use case carry it.
     */
    public static final String DOMAIN = "ticket.receipt";

    @Nonnull
    private final ResendReceiptClient resendReceiptClient;
    @Nonnull
    private final String ticketId;

    ResendReceiptUseCase(@Nonnull final ResendReceiptClient resendReceiptClient,
                         @Nonnull final String ticketId) {
        this.resendReceiptClient = resendReceiptClient;
        this.ticketId = ticketId;
    }

    @Nonnull
    @Override
    public JobResult<Void> execute() {
        final ResendReceiptRequest request = new ResendReceiptRequest();
        request.setTicketId(ticketId);

        // The broker's empty response body is ignored; only whether the job failed matters.
        final JobResult<EmptyBrokerResponse> result = resendReceiptClient.getHttpJob(request).execute();
        if (result.hasFailed()) {
            final Error error = new BrokerHttpErrorMapper.Builder(DOMAIN).build()
                    .mapError(result.getFailure());
            return new JobResult<>(null, error);
        }
        // Success is a result with both values null, matching the Void type.
        return new JobResult<>(null, null);
    }

    /**
     * Makes a use case for each ticket id, all sharing one client.
     */
    public static class Factory {

        @Nonnull
        private final ResendReceiptClient resendReceiptClient;

        public Factory(@Nonnull final ResendReceiptClient resendReceiptClient) {
            this.resendReceiptClient = resendReceiptClient;
        }

        @Nonnull
        public ResendReceiptUseCase create(@Nonnull final String ticketId) {
            // Each call makes a new use case; nothing is cached per ticket id.
            return new ResendReceiptUseCase(resendReceiptClient, ticketId);
        }
    }
}
