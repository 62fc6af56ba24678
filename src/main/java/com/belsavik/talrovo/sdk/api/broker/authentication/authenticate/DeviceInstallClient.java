package com.belsavik.talrovo.sdk.api.broker.authentication.authenticate;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.authentication.DeviceAuthenticationRequest;
import com.belsavik.talrovo.sdk.internal.models.authentication.DeviceAuthenticationResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Client for installing the device: it registers a password and is given an app id and a session.
 */
public class DeviceInstallClient extends
        BrokerClient<DeviceAuthenticationRequest, DeviceAuthenticationResponse> {

    /**
     * This client takes no interceptor; null is passed in its place, so the call is built without
     * one. It shares both models with the device login client.
     */
    public DeviceInstallClient(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory) {
        super(BrokerEndpoint.DEVICE_INSTALL, typedBrokerHttpJobFactory, null,
                DeviceAuthenticationResponse.class);
    }
}
