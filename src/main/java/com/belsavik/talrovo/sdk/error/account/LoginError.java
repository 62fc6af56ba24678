/*
 * Defines the account-login error domain: its domain string, its numeric codes and, for some
 * codes, a matching description string. Both constructors end in the three-argument one, which
 * fixes the domain to "account.login", so callers choose only a code, a description and an
 * optional cause.
 */
package com.belsavik.talrovo.sdk.error.account;

import com.belsavik.talrovo.sdk.error.Error;

/**
 * Login error domain.
 *
 * Certain <code>Error</code>s may provide a <code>cause</code> as a <code>textEncryptionError</code>.
 */
public class LoginError extends Error {

    /**
     * Codes here are not consecutive; a code with a DESCRIPTION_ partner, such as 102, can be
     * built with the two-argument constructor using that pair.
     */
    public static final Integer CODE_ANOTHER_USER_ALREADY_LOGGED_IN = 102;
    public static final String DESCRIPTION_ANOTHER_USER_ALREADY_LOGGED_IN =
            "Another user is currently logged in. Please log out and retry.";

    public static final Integer CODE_UNEXPECTED_REASON_IN_SERVER_RESPONSE = 104;

    public static final Integer CODE_USERNAME_OR_PASSWORD_INVALID = 105;
    public static final String DESCRIPTION_USERNAME_OR_PASSWORD_INVALID =
            "Username or password is invalid.";

    public static final Integer CODE_USER_BLOCKED = 106;
    public static final String DESCRIPTION_USER_BLOCKED = "User is blocked";

    public static final Integer CODE_DEVICE_SWITCH_INFORMATION_MISSING_FROM_ACCOUNT_LOGIN_RESPONSE = 107;
    /**
     * Although its name refers to the server response in general, this description sits with code
     * 107; code 126 has no description constant of its own.
     */
    public static final String DESCRIPTION_DEVICE_SWITCH_INFORMATION_MISSING_FROM_SERVER_RESPONSE =
            "Device switch information missing from server response.";

    public static final Integer CODE_ENTITLEMENT_REQUIRED = 118;
    public static final String DESCRIPTION_ENTITLEMENT_REQUIRED =
            "The external-authentication entitlement is required for this API";

    public static final Integer CODE_SESSION_TOKEN_NULL = 121;
    public static final String DESCRIPTION_SESSION_TOKEN_NULL = "Missing session token";
    /**
     * This error is encountered when an attempt to write the authentication token to storage failed during the login process.
     */
    public static final Integer CODE_FAILED_SAVING_AUTHENTICATION_TOKEN = 125;
    public static final String DESCRIPTION_FAILED_SAVING_AUTHENTICATION_TOKEN = "Failed saving the authentication token";
    public static final Integer CODE_DEVICE_SWITCH_INFORMATION_MISSING_FROM_LOGIN_WITH_EXTERNAL_TOKEN_RESPONSE = 126;

    /**
     * Codes 128 to 137 have no description constant, so callers creating them supply the
     * description text themselves or pass null.
     */
    public static final Integer CODE_BAD_SESSION_TOKEN = 128;
    public static final Integer CODE_ACCOUNT_BLOCKED = 129;
    public static final Integer CODE_INVALID_REQUEST = 130;
    public static final Integer CODE_TOKEN_EXPIRED = 131;
    public static final Integer CODE_CANNOT_PARSE_TOKEN = 132;
    public static final Integer CODE_FAILED_VERIFYING_SIGNATURE = 133;
    public static final Integer CODE_INVALID_TOKEN_FORMAT = 134;
    public static final Integer CODE_BAD_CREDENTIALS = 135;
    public static final Integer CODE_FAILED_PARSING_JSON = 136;
    public static final Integer CODE_FAILED_EXTRACTING_USERNAME = 137;

    /** The user has not yet verified their account. */
    public static final Integer CODE_UNVERIFIED_ACCOUNT = 138;

    /**
     * Every LoginError carries this domain, so a code only has meaning together with it; for
     * instance, 105 here is unrelated to code 105 in the ABT domain.
     */
    public static final String DOMAIN_ACCOUNT_LOGIN = "account.login";

    public LoginError(final Integer code, final String description) {
        // Passes a null cause on, so the error has no underlying Error.
        this(code, description, null);
    }

    public LoginError(
            final Integer code,
            final String description,
            final Error cause) {
        super(DOMAIN_ACCOUNT_LOGIN, code, description, cause);
    }
}
