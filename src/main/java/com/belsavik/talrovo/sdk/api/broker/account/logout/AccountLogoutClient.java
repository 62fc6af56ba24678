/*
 * Points BrokerClient at the logout endpoint. It sends an empty request, and its reply type is
 * EmptyBrokerResponse, as no data is read back. The job comes from the inherited getHttpJob and
 * goes through the interceptor.
 */
package com.belsavik.talrovo.sdk.api.broker.account.logout;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerRequest;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Client for the account logout endpoint; the session in the request header is ended.
 */
public class AccountLogoutClient extends BrokerClient<EmptyBrokerRequest, EmptyBrokerResponse> {

    /**
     * The interceptor is stored by BrokerClient and applied to every job this client returns. Null
     * skips it.
     */
    public AccountLogoutClient(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            final BrokerHttpJobInterceptor interceptor) {
        // EmptyBrokerResponse is the class the factory reads the reply into, matching the second
        // type argument.
        super(BrokerEndpoint.ACCOUNT_LOGOUT,
                typedBrokerHttpJobFactory,
                interceptor,
                EmptyBrokerResponse.class);
    }

}
