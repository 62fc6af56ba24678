package com.belsavik.talrovo.sdk.api.broker.authentication.authenticate;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.authentication.DeviceAuthenticationRequest;
import com.belsavik.talrovo.sdk.internal.models.authentication.DeviceAuthenticationResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Client for logging an installed device in with its app id and password, for a new session.
 */
public class DeviceLoginClient extends
        BrokerClient<DeviceAuthenticationRequest, DeviceAuthenticationResponse> {

    /**
     * Like the install client, it takes no interceptor and passes null. The two clients differ
     * only in the endpoint and share the request and response models.
     */
    public DeviceLoginClient(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory) {
        super(BrokerEndpoint.DEVICE_LOGIN, typedBrokerHttpJobFactory, null,
                DeviceAuthenticationResponse.class);
    }
}
