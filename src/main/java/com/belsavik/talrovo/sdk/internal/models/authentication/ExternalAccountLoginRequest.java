package com.belsavik.talrovo.sdk.internal.models.authentication;

/**
 * Request to log in with a token issued by an external identity provider, sent with the
 * device's app id and session token.
 */
public class ExternalAccountLoginRequest {

    /**
     * This is not a BrokerRequest, so the app id and session token travel as fields of this object
     * rather than in the broker header.
     */
    private final String appId;
    private final String authToken;
    private final String sessionToken;
    /**
     * Boxed and may be null. It is passed on as given.
     */
    private final Boolean riderAcceptsDeviceSwitch;

    public ExternalAccountLoginRequest(final String appId,
                                       final String authToken,
                                       final String sessionToken,
                                       final Boolean riderAcceptsDeviceSwitch) {
        this.appId = appId;
        this.authToken = authToken;
        this.sessionToken = sessionToken;
        this.riderAcceptsDeviceSwitch = riderAcceptsDeviceSwitch;
    }

    public String getAppId() {
        return appId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public Boolean getRiderAcceptsDeviceSwitch() {
        return riderAcceptsDeviceSwitch;
    }
}
