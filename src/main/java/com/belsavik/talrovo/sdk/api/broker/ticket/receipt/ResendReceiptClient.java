package com.belsavik.talrovo.sdk.api.broker.ticket.receipt;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.talrovo.sdk.internal.models.ticket.ResendReceiptRequest;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Client for the receipt resend endpoint: asks the server to send the receipt of a ticket's
 * purchase again; the reply carries no body.
 */
public class ResendReceiptClient extends BrokerClient<ResendReceiptRequest, EmptyBrokerResponse> {

    public ResendReceiptClient(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            final BrokerHttpJobInterceptor interceptor) {
        // The reply is the empty broker model, so only the ResendReceiptRequest carries data. A
        // successful call gives the caller nothing back to read.
        super(BrokerEndpoint.RESEND_RECEIPT,
                typedBrokerHttpJobFactory,
                interceptor,
                EmptyBrokerResponse.class);
    }

}
