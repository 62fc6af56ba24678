package com.belsavik.talrovo.sdk.error.account;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Account error domain: account creation, logout, passwords, entitlements, product restrictions
 * and account history. Login itself reports {@link LoginError}s.
 */
public class AccountError extends Error {

    public static final String DOMAIN_ACCOUNT = "account";

    /**
     * The operation needs a logged-in user and nobody is logged in.
     */
    public static final Integer CODE_NOT_LOGGED_IN = 100;

    /**
     * An account cannot be created while a user is logged in.
     */
    public static final Integer CODE_USER_ALREADY_LOGGED_IN = 101;

    /**
     * The username of a new account is not a valid email address.
     */
    public static final Integer CODE_INVALID_USERNAME = 102;

    /**
     * The password does not meet the password rules.
     */
    public static final Integer CODE_PASSWORD_TOO_SIMPLE = 103;

    /**
     * The username is already taken or cannot be used.
     */
    public static final Integer CODE_USERNAME_UNAVAILABLE = 104;

    /**
     * The old password given for a password change does not match the account's password.
     */
    public static final Integer CODE_OLD_PASSWORD_DOES_NOT_MATCH = 105;

    /**
     * This form has no underlying error, so the error ends its chain.
     */
    public AccountError(@Nonnull final Integer code, @Nullable final String description) {
        this(code, description, null);
    }

    /**
     * The domain is always "account". cause becomes the underlying error, so containsError and
     * isNetworkConnectivityError also look at it. Codes such as 100 are shared with other domains
     * and only mean what is documented here under "account".
     */
    public AccountError(@Nonnull final Integer code,
                        @Nullable final String description,
                        @Nullable final Error cause) {
        super(DOMAIN_ACCOUNT, code, description, cause);
    }
}
