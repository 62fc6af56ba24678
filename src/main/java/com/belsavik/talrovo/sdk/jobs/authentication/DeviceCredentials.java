package com.belsavik.talrovo.sdk.jobs.authentication;

/**
 * The credential storage keys of the device account that device authentication creates.
 */
public final class DeviceCredentials {

    /**
     * Keys in the credential storage; renaming one leaves a value saved under the old key unread.
     */
    public static final String APP_ID_KEY = "appId";
    public static final String PASSWORD_KEY = "password";

    private DeviceCredentials() {
    }
}
