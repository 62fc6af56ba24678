/*
 * Immutable reply to account creation carrying the username, account id and email address, all
 * fixed by the constructor. Equality adds these three fields to the parent's comparison.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

import java.util.Objects;

/**
 * Broker response to account creation: the new account, logged in, with the session token in the
 * header.
 */
public class CreateUserAccountResponse extends BrokerResponse {

    private final String username;
    private final String accountId;
    private final String emailAddress;

    /**
     * Stores the three values as given, with no null checks. Any of them may be null, and equals
     * still works because it compares through Objects.equals.
     */
    public CreateUserAccountResponse(final String username,
                                     final String accountId,
                                     final String emailAddress) {
        this.username = username;
        this.accountId = accountId;
        this.emailAddress = emailAddress;
    }

    @Override
    public boolean equals(final Object o) {
        // Returning early when super.equals is false keeps the cast below from running on an
        // object the parent rejected.
        if (!super.equals(o)) {
            return false;
        }
        final CreateUserAccountResponse that = (CreateUserAccountResponse) o;
        return Objects.equals(username, that.username)
                && Objects.equals(accountId, that.accountId)
                && Objects.equals(emailAddress, that.emailAddress);
    }

    /**
     * Hashes the same three fields equals compares, together with the parent's hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), username, accountId, emailAddress);
    }

    public String getAccountId() {
        return accountId;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getUsername() {
        return username;
    }
}
