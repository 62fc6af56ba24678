package com.belsavik.talrovo.sdk.api.broker.account.login;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginRequest;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Client for the account login endpoint. A login to an account assigned to another device is
 * refused with that reason in the login result.
 */
public class AccountLoginClient extends BrokerClient<AccountLoginRequest, AccountLoginResponse> {

    public AccountLoginClient(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            final BrokerHttpJobInterceptor interceptor) {
        // This client uses the same request and response models as the device change login client;
        // only the endpoint differs. A change to either model therefore affects both login calls.
        super(BrokerEndpoint.ACCOUNT_LOGIN,
                typedBrokerHttpJobFactory,
                interceptor,
                AccountLoginResponse.class);
    }

}
