/*
 * Immutable holder of one login outcome. The constructor stores the result together with optional
 * switch details and an optional account, and getters return them. equals and hashCode combine all
 * three, delegating to DeviceSwitchInformation and UserAccount for their parts.
 */
package com.belsavik.talrovo.sdk.models.account;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The answer to a login. On {@link LoginResult#SUCCESS} it holds the account that is now logged
 * in; when the account is assigned to another device it also holds what a device switch allows.
 */
public class LoginResponse {

    @Nullable
    private final DeviceSwitchInformation deviceSwitchInformation;
    @Nonnull
    private final LoginResult loginResult;
    @Nullable
    private final UserAccount userAccount;

    /**
     * Rejects no combination: whoever builds the response decides which of the two nullable parts
     * go with a given result. Readers should check the result before using either part.
     */
    public LoginResponse(@Nullable final DeviceSwitchInformation deviceSwitchInformation,
                         @Nonnull final LoginResult loginResult,
                         @Nullable final UserAccount userAccount) {
        this.deviceSwitchInformation = deviceSwitchInformation;
        this.loginResult = loginResult;
        this.userAccount = userAccount;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final LoginResponse that = (LoginResponse) o;
        // The enum result is compared by identity. Each nullable part matches when both sides are
        // null or are equal by its own equals.
        return Objects.equals(deviceSwitchInformation, that.deviceSwitchInformation)
                && loginResult == that.loginResult
                && Objects.equals(userAccount, that.userAccount);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceSwitchInformation, loginResult, userAccount);
    }

    @Nullable
    public DeviceSwitchInformation getDeviceSwitchInformation() {
        return deviceSwitchInformation;
    }

    @Nonnull
    public LoginResult getLoginResult() {
        return loginResult;
    }

    @Nullable
    public UserAccount getUserAccount() {
        return userAccount;
    }
}
