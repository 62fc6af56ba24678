/*
 * Immutable broker request carrying the old and new passwords given to the constructor; equality
 * adds both passwords to the inherited BrokerRequest comparison.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

import java.util.Objects;

/**
 * Broker request to change the logged-in account's password; the old password must match.
 */
public class AccountPasswordChangeRequest extends BrokerRequest {

    private final String oldPassword;
    private final String newPassword;

    public AccountPasswordChangeRequest(final String oldPassword, final String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public boolean equals(final Object o) {
        // The cast below is reached only after the inherited check has accepted o.
        if (!super.equals(o)) {
            return false;
        }
        final AccountPasswordChangeRequest that = (AccountPasswordChangeRequest) o;
        // Both passwords must match; null counts as equal to null.
        return Objects.equals(oldPassword, that.oldPassword)
                && Objects.equals(newPassword, that.newPassword);
    }

    @Override
    public int hashCode() {
        // Hashes the inherited state and both passwords, in step with equals.
        return Objects.hash(super.hashCode(), oldPassword, newPassword);
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }
}
