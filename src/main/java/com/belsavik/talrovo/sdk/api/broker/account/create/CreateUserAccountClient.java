/*
 * Ties BrokerClient to the account creation endpoint. It sends a CreateUserAccountRequest and
 * reads the reply into CreateUserAccountResponse. The job is built by the inherited getHttpJob and
 * passed through the interceptor before the caller runs it.
 */
package com.belsavik.talrovo.sdk.api.broker.account.create;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.account.CreateUserAccountRequest;
import com.belsavik.talrovo.sdk.internal.models.account.CreateUserAccountResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Client for the account creation endpoint; the new account comes back logged in.
 */
public class CreateUserAccountClient extends BrokerClient<CreateUserAccountRequest, CreateUserAccountResponse> {

    /**
     * Unlike the device install and login clients, this client takes an interceptor, so the job it
     * makes goes through the interceptor's wrapping first.
     */
    public CreateUserAccountClient(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            final BrokerHttpJobInterceptor interceptor) {
        // The endpoint constant is the only thing that tells this client apart from the others
        // sharing AccountLoginRequest-style wiring.
        super(BrokerEndpoint.CREATE_USER_ACCOUNT,
                typedBrokerHttpJobFactory,
                interceptor,
                CreateUserAccountResponse.class);
    }

}
