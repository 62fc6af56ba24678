package com.belsavik.talrovo.sdk.internal.models.authentication;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

/**
 * Body of a device install or login request: the device's app id (absent on install) and its
 * password.
 */
public class DeviceAuthenticationRequest extends BrokerRequest {

    /**
     * Left null on install and set for a login. The password is sent in both cases.
     */
    private String appId;
    private String password;

    public String getAppId() {
        return appId;
    }

    public String getPassword() {
        return password;
    }

    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public void setPassword(final String password) {
        this.password = password;
    }
}
