/*
 * Binds BrokerClient's job building to the entitlements endpoint. The request carries an empty
 * body, and the reply is read into EntitlementResponse. Callers get a job from the inherited
 * getHttpJob and run it themselves.
 */
package com.belsavik.talrovo.sdk.api.broker.account;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.account.EntitlementResponse;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerRequest;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Client for the endpoint that lists the logged-in account's entitlements.
 */
public class EntitlementClient extends BrokerClient<EmptyBrokerRequest, EntitlementResponse> {

    /**
     * The interceptor is passed on unchanged. getHttpJob wraps each new job with it, and a null
     * one leaves the job unwrapped.
     */
    public EntitlementClient(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            final BrokerHttpJobInterceptor interceptor) {
        super(BrokerEndpoint.ENTITLEMENTS,
                typedBrokerHttpJobFactory,
                interceptor,
                EntitlementResponse.class);
    }

}
