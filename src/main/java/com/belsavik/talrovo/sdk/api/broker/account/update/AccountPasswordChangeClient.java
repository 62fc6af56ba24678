/*
 * Wires BrokerClient to the password change endpoint. It takes an AccountPasswordChangeRequest and
 * expects no reply data, hence EmptyBrokerResponse. The inherited getHttpJob builds each job and
 * runs it through the interceptor.
 */
package com.belsavik.talrovo.sdk.api.broker.account.update;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.account.AccountPasswordChangeRequest;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Client for the password change endpoint of the logged-in account.
 */
public class AccountPasswordChangeClient extends BrokerClient<AccountPasswordChangeRequest, EmptyBrokerResponse> {

    /**
     * The interceptor reaches getHttpJob through the superclass. A null one means jobs are
     * returned as the factory built them.
     */
    public AccountPasswordChangeClient(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            final BrokerHttpJobInterceptor interceptor) {
        // The response class must agree with the EmptyBrokerResponse type argument, since the
        // factory reads the reply into it.
        super(BrokerEndpoint.ACCOUNT_PASSWORD_CHANGE,
                typedBrokerHttpJobFactory,
                interceptor,
                EmptyBrokerResponse.class);
    }

}
