/*
 * Immutable broker response set once in the constructor with username, account id, email address
 * and login result; no check is made on them, so any may be null.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

import java.util.Objects;

/**
 * Broker response to a login. Its header carries the new session token, and the login result says
 * whether the login succeeded or the account is assigned to another device.
 */
public class AccountLoginResponse extends BrokerResponse {

    private final String username;
    private final String accountId;
    private final String emailAddress;
    private final AccountLoginResult loginResult;

    public AccountLoginResponse(final String username,
                                final String accountId,
                                final String emailAddress,
                                final AccountLoginResult loginResult) {
        this.username = username;
        this.accountId = accountId;
        this.emailAddress = emailAddress;
        this.loginResult = loginResult;
    }

    @Override
    public boolean equals(final Object o) {
        // Fields are compared only after the inherited BrokerResponse comparison accepts o, and
        // the cast below depends on that.
        if (!super.equals(o)) {
            return false;
        }
        final AccountLoginResponse that = (AccountLoginResponse) o;
        // The login result is compared through its own equals, so two responses match only when
        // its reason and device details match as well.
        return Objects.equals(username, that.username)
                && Objects.equals(accountId, that.accountId)
                && Objects.equals(emailAddress, that.emailAddress)
                && Objects.equals(loginResult, that.loginResult);
    }

    @Override
    public int hashCode() {
        // Includes the inherited hash and all four fields, so it stays consistent with equals.
        return Objects.hash(super.hashCode(), username, accountId, emailAddress, loginResult);
    }

    public String getAccountId() {
        return accountId;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * Returns the held result object itself, which has setters, so changes made through it alter
     * this response too.
     */
    public AccountLoginResult getLoginResult() {
        return loginResult;
    }

    public String getUsername() {
        return username;
    }
}
