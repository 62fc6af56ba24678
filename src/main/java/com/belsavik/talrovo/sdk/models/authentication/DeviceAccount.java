/*
 * Keeps an app ID and password as an immutable pair, fixed at construction, with value-based
 * equals and hashCode over both fields.
 */
package com.belsavik.talrovo.sdk.models.authentication;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Stores an app ID and password, along with the methods to retrieve them.
 */

public class DeviceAccount {
    @Nonnull
    private final String appId;

    @Nonnull
    private final String password;

    public DeviceAccount(@Nonnull final String appId,
                         @Nonnull final String password) {
        this.appId = appId;
        this.password = password;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final DeviceAccount that = (DeviceAccount) o;
        // Both fields must match, so accounts sharing an app ID but differing in password are
        // unequal and a changed password gives a distinct map or set key.
        return Objects.equals(appId, that.appId) &&
                Objects.equals(password, that.password);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appId, password);
    }

    @Nonnull
    public String getAppId() {
        return appId;
    }

    @Nonnull
    public String getPassword() {
        return password;
    }
}
