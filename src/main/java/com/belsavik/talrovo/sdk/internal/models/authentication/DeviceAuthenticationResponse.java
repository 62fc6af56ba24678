package com.belsavik.talrovo.sdk.internal.models.authentication;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

/**
 * Reply to a device install or login: the device's app id; the session token comes in the
 * response header.
 */
public class DeviceAuthenticationResponse extends BrokerResponse {

    /**
     * A later login request sends this app id back together with the password.
     */
    private final String appId;

    public DeviceAuthenticationResponse(final String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
