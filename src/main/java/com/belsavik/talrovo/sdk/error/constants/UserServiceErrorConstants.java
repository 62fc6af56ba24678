package com.belsavik.talrovo.sdk.error.constants;

/**
 * Error code constants for the user service; codes are only meaningful paired with
 * DOMAIN_USER_SERVICE_ERROR, since other domains reuse the same numbers.
 */
public class UserServiceErrorConstants {

    public static final String DOMAIN_USER_SERVICE_ERROR = "UserServiceError";

    /**
     * Codes are boxed Integers, so compare them with equals rather than ==, which can fail outside
     * the small cached range.
     */
    public static final Integer CODE_INVALID_APP_ID = 1;

    /**
     * The numbering has gaps (2 to 6, 8, 9, 17); values are fixed identifiers and must not be
     * renumbered.
     */
    public static final Integer CODE_BLOCKED = 7;

    /**
     * Thrown when trying to log in to an unverified account.
     */
    public static final Integer CODE_UNVERIFIED_ACCOUNT = 10;

    /**
     * Thrown when the login was unsuccessful.
     */
    public static final Integer CODE_LOGIN_FAILED = 11;

    /**
     * Thrown when the email address is not a valid e-mail address
     */
    public static final Integer CODE_CREATION_FAILED_BAD_EMAIL = 12;

    /**
     * Thrown when the password is too simple
     */
    public static final Integer CODE_CREATION_FAILED_BAD_PASSWORD = 13;

    /**
     * Thrown when the email address has been already taken / cannot be used
     */
    public static final Integer CODE_CREATION_FAILED_UNAVAILABLE = 14;

    /**
     * Thrown when the new password is too simple
     */
    public static final Integer CODE_CHANGE_PASSWORD_FAILED_BAD_PASSWORD = 15;

    /**
     * Thrown when the current password does not match the one supplied
     */
    public static final Integer CODE_CHANGE_PASSWORD_FAILED_NO_MATCH = 16;

    /**
     * Session Expired.
     */
    public static final Integer CODE_SESSION_EXPIRED = 18;

}
