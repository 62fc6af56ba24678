/*
 * Immutable account value. The constructor stores username, account id and optional email, and
 * getters return them. equals and hashCode use all three, and LoginStatus and LoginResponse
 * delegate to them when comparing the accounts they hold.
 */
package com.belsavik.talrovo.sdk.models.account;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The user account that is logged in on this device: its username, its id on the server and the
 * email address the server gave for it, if any.
 */
public class UserAccount {

    @Nonnull
    private final String username;
    @Nonnull
    private final String accountId;
    @Nullable
    private final String emailAddress;

    /**
     * Stores values without validation: an empty username or id is kept as is, and the email may
     * be null.
     */
    public UserAccount(@Nonnull final String username,
                       @Nonnull final String accountId,
                       @Nullable final String emailAddress) {
        this.username = username;
        this.accountId = accountId;
        this.emailAddress = emailAddress;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final UserAccount that = (UserAccount) o;
        // Any differing field makes accounts unequal, so the same id with a changed email address
        // counts as a different account.
        return Objects.equals(username, that.username)
                && Objects.equals(accountId, that.accountId)
                && Objects.equals(emailAddress, that.emailAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hash(username, accountId, emailAddress);
    }

    @Nonnull
    public String getAccountId() {
        return accountId;
    }

    @Nullable
    public String getEmailAddress() {
        return emailAddress;
    }

    @Nonnull
    public String getUsername() {
        return username;
    }
}
