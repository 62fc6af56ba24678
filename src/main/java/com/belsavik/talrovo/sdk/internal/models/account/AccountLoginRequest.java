/*
 * Mutable broker request whose username and password are filled through setters after
 * construction; equality adds both credentials to the inherited BrokerRequest comparison.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

import java.util.Objects;

/**
 * Broker request to log a user in with a username and password.
 */
public class AccountLoginRequest extends BrokerRequest {

    private String username;
    private String password;

    @Override
    public boolean equals(final Object o) {
        // The cast below is reached only once the inherited comparison has accepted o.
        if (!super.equals(o)) {
            return false;
        }
        final AccountLoginRequest that = (AccountLoginRequest) o;
        return Objects.equals(username, that.username) && Objects.equals(password, that.password);
    }

    @Override
    public int hashCode() {
        // Mixes the inherited hash with both fields, so requests that are equal hash alike.
        return Objects.hash(super.hashCode(), username, password);
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setUsername(final String username) {
        this.username = username;
    }
}
