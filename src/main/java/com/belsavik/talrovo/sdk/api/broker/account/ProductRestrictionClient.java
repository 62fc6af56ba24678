/*
 * Fixes BrokerClient to the product restrictions endpoint, with an empty request and
 * ProductRestrictionResponse as the reply type. Every job comes from the inherited getHttpJob,
 * which builds it through the shared factory and hands it to the interceptor.
 */
package com.belsavik.talrovo.sdk.api.broker.account;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.account.ProductRestrictionResponse;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerRequest;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Client for the endpoint that lists the product restrictions an account can hold entitlements to.
 */
public class ProductRestrictionClient extends BrokerClient<EmptyBrokerRequest, ProductRestrictionResponse> {

    /**
     * The interceptor given here wraps every job this client makes. It is not checked for null,
     * and null means no wrapping.
     */
    public ProductRestrictionClient(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            final BrokerHttpJobInterceptor interceptor) {
        // The response class is handed to the factory for each job, so it has to match the RES
        // type argument declared above.
        super(BrokerEndpoint.PRODUCT_RESTRICTIONS,
                typedBrokerHttpJobFactory,
                interceptor,
                ProductRestrictionResponse.class);
    }

}
