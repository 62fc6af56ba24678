package com.belsavik.talrovo.sdk.api.broker.fee;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.purchase.CalculateFeeRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.CalculateFeeResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Client for the fee calculation endpoint: sends the line item summaries of an order and gets
 * back the transaction fee the server charges on top of them.
 */
public class CalculateFeeClient extends BrokerClient<CalculateFeeRequest, CalculateFeeResponse> {

    public CalculateFeeClient(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            final BrokerHttpJobInterceptor interceptor) {
        // CalculateFeeResponse.class is the model the fee reply is read into. Keep it the same as
        // the second type argument when either one changes.
        super(BrokerEndpoint.CALCULATE_FEE,
                typedBrokerHttpJobFactory,
                interceptor,
                CalculateFeeResponse.class);
    }

}
