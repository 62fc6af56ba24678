package com.belsavik.talrovo.sdk.api.broker.product.lookup;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.purchase.ProductLookupRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.ProductLookupResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Client for the product lookup endpoint: sends the selection criteria of an order and gets back
 * the products that match them.
 */
public class ProductLookupClient extends BrokerClient<ProductLookupRequest, ProductLookupResponse> {

    public ProductLookupClient(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            final BrokerHttpJobInterceptor interceptor) {
        // The lookup reply is read as ProductLookupResponse. The class argument and the second
        // type argument have to name the same model, or the two disagree about the reply.
        super(BrokerEndpoint.PRODUCT_LOOKUP,
                typedBrokerHttpJobFactory,
                interceptor,
                ProductLookupResponse.class);
    }

}
