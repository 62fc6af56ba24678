package com.belsavik.talrovo.sdk.models.account;

import javax.annotation.Nullable;

/**
 * The outcome of a login, parsed from the reason the broker gives in its login result.
 */
public enum LoginResult {
    SUCCESS,
    FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE,
    UNKNOWN;

    /**
     * Matches the reason by name; a null or unknown reason gives {@link #UNKNOWN}.
     */
    public static LoginResult parse(@Nullable final String reason) {
        for (final LoginResult loginResult : values()) {
            if (loginResult.name().equals(reason)) {
                return loginResult;
            }
        }
        return UNKNOWN;
    }
}
