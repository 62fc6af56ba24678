/*
 * Gives BrokerClient the device-change login endpoint. It takes the same request and response
 * types as AccountLoginClient, so the two are interchangeable at the call site, and the endpoint
 * alone decides which login is made. Jobs come from the inherited getHttpJob.
 */
package com.belsavik.talrovo.sdk.api.broker.account.login;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginRequest;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Client for the login endpoint that moves the account to this device when the device change
 * policy allows it.
 */
public class AccountLoginWithDeviceChangeClient extends BrokerClient<AccountLoginRequest, AccountLoginResponse> {

    /**
     * The interceptor wraps each job from getHttpJob. Passing null would make the job run without
     * that wrapping.
     */
    public AccountLoginWithDeviceChangeClient(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            final BrokerHttpJobInterceptor interceptor) {
        // This client differs from AccountLoginClient only by this constant. Swapping the constant
        // would silently turn one login into the other.
        super(BrokerEndpoint.ACCOUNT_LOGIN_WITH_DEVICE_CHANGE,
                typedBrokerHttpJobFactory,
                interceptor,
                AccountLoginResponse.class);
    }

}
