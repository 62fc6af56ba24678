/*
 * Declares the broker client for the rewards magic-link endpoint, which sends an empty request
 * type and expects a RewardsMagicLinkResponse.
 */
package com.belsavik.talrovo.sdk.api.broker.account;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.account.RewardsMagicLinkResponse;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerRequest;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

public class RewardsMagicLinkClient extends
        BrokerClient<EmptyBrokerRequest, RewardsMagicLinkResponse> {

    public RewardsMagicLinkClient(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            final BrokerHttpJobInterceptor interceptor) {
        // The endpoint constant and the response class are all that set this client apart; the
        // factory and interceptor are passed through unchanged.
        super(BrokerEndpoint.REWARDS_MAGIC_LINK,
                typedBrokerHttpJobFactory,
                interceptor,
                RewardsMagicLinkResponse.class);
    }

}
