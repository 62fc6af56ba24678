package com.belsavik.talrovo.sdk.models.account;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Whether a user is logged in on this device. A status holding a user account is logged in; one
 * without an account is logged out.
 */
public class LoginStatus {

    @Nullable
    private final UserAccount userAccount;

    public LoginStatus(@Nullable final UserAccount userAccount) {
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
        // Any two logged-out statuses are equal, and both hash to 0 because Objects.hashCode(null)
        // is 0.
        return Objects.equals(userAccount, ((LoginStatus) o).userAccount);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(userAccount);
    }

    /**
     * The logged-in user's account, or null when nobody is logged in.
     */
    @Nullable
    public UserAccount getUserAccount() {
        return userAccount;
    }

    public boolean isLoggedIn() {
        // This is the only test of being logged in: a non-null account, whatever its fields hold.
        return userAccount != null;
    }
}
