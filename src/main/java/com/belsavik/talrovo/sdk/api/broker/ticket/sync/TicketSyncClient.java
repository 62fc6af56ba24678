package com.belsavik.talrovo.sdk.api.broker.ticket.sync;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncRequest;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Client for the ticket sync endpoint: sends what the device holds of its tickets and receives the
 * wallet's tickets and the ids of those to delete.
 */
public class TicketSyncClient extends BrokerClient<TicketSyncRequest, TicketSyncResponse> {

    public TicketSyncClient(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            final BrokerHttpJobInterceptor interceptor) {
        // Pairs the sync endpoint with TicketSyncResponse.class. That class has to match the
        // second type argument, since it is the model the sync reply is read into.
        super(BrokerEndpoint.TICKET_SYNC,
                typedBrokerHttpJobFactory,
                interceptor,
                TicketSyncResponse.class);
    }

}
