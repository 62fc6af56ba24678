package com.belsavik.talrovo.sdk.api.broker.token;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.token.TokensRequest;
import com.belsavik.talrovo.sdk.internal.models.token.TokensResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Client for the tokens endpoint, which gives the device a token for one edge service (ETA, data
 * store, MPG or AEG) and, when an account is logged in, for that account.
 */
public class TokensClient extends BrokerClient<TokensRequest, TokensResponse> {

    public TokensClient(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
                        final BrokerHttpJobInterceptor interceptor) {
        // A single endpoint serves every edge service. The service a token is asked for can
        // therefore only be told apart through the TokensRequest.
        super(BrokerEndpoint.TOKENS, typedBrokerHttpJobFactory, interceptor, TokensResponse.class);
    }
}
