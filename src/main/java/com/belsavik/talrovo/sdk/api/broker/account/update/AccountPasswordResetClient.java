/*
 * Binds BrokerClient to the password reset endpoint. It sends an AccountPasswordResetRequest, and
 * the reply is read as EmptyBrokerResponse since no data comes back. Jobs are made by the
 * inherited getHttpJob and wrapped by the interceptor.
 */
package com.belsavik.talrovo.sdk.api.broker.account.update;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.account.AccountPasswordResetRequest;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Client for the password reset endpoint; the broker sends the user a way to set a new password.
 */
public class AccountPasswordResetClient extends BrokerClient<AccountPasswordResetRequest, EmptyBrokerResponse> {

    /**
     * The interceptor passed here wraps each job from getHttpJob. Passing null leaves jobs
     * unwrapped.
     */
    public AccountPasswordResetClient(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            final BrokerHttpJobInterceptor interceptor) {
        // The factory gets this endpoint and response class for every job, so both must match the
        // declared type arguments.
        super(BrokerEndpoint.ACCOUNT_PASSWORD_RESET,
                typedBrokerHttpJobFactory,
                interceptor,
                EmptyBrokerResponse.class);
    }

}
