/*
 * Immutable reply carrying the account id, username, email address, a session token and that
 * token's expiry, all set once in the constructor. The class defines no equals or hashCode, so two
 * replies holding the same values are still compared by identity.
 */
package com.belsavik.talrovo.sdk.internal.models.authentication;

/**
 * Reply to an external token login: the account and the new session token with its expiry.
 */
public class ExternalAccountLoginResponse {

    private final String accountId;
    private final String sessionToken;
    /**
     * A boxed Long, so it may be null, and unboxing a null to long throws a NullPointerException.
     */
    private final Long sessionTokenExpiry;
    private final String username;
    private final String emailAddress;

    public ExternalAccountLoginResponse(final String accountId,
                                        final String sessionToken,
                                        final Long sessionTokenExpiry,
                                        final String username,
                                        final String emailAddress) {
        this.accountId = accountId;
        this.sessionToken = sessionToken;
        this.sessionTokenExpiry = sessionTokenExpiry;
        this.username = username;
        this.emailAddress = emailAddress;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public Long getSessionTokenExpiry() {
        return sessionTokenExpiry;
    }

    public String getUsername() {
        return username;
    }

    public String getEmailAddress() {
        return emailAddress;
    }
}
