/*
 * Mutable broker request whose only field, the username, is set after construction.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

import java.util.Objects;

/**
 * Broker request to reset the password of the account with the given username.
 */
public class AccountPasswordResetRequest extends BrokerRequest {

    private String username;

    @Override
    public boolean equals(final Object o) {
        // Short-circuits, so the cast runs only when the inherited comparison returns true; two
        // null usernames compare equal.
        return super.equals(o) && Objects.equals(username, ((AccountPasswordResetRequest) o).username);
    }

    @Override
    public int hashCode() {
        // Inherited hash plus the username, matching equals.
        return Objects.hash(super.hashCode(), username);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(final String username) {
        this.username = username;
    }
}
