/*
 * Wires BrokerClient to the update entitlement endpoint. It sends an UpdateEntitlementRequest and
 * reads the reply into UpdateEntitlementResponse. The inherited getHttpJob creates the job through
 * the factory and hands it to the interceptor.
 */
package com.belsavik.talrovo.sdk.api.broker.account.update;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.account.UpdateEntitlementRequest;
import com.belsavik.talrovo.sdk.internal.models.account.UpdateEntitlementResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Client for the endpoint that changes one of the logged-in account's entitlements.
 */
public class UpdateEntitlementClient extends BrokerClient<UpdateEntitlementRequest, UpdateEntitlementResponse> {

    /**
     * The interceptor is kept by BrokerClient and applied in getHttpJob. Null turns the wrapping
     * off.
     */
    public UpdateEntitlementClient(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            final BrokerHttpJobInterceptor interceptor) {
        // The response class must equal the RES type argument, since the factory reads the reply
        // into it.
        super(BrokerEndpoint.UPDATE_ENTITLEMENT,
                typedBrokerHttpJobFactory,
                interceptor,
                UpdateEntitlementResponse.class);
    }

}
