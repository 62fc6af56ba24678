package com.belsavik.talrovo.sdk.error.abt;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Account-Based Ticketing (ABT) error domain. The <code>code</code> for each error is defined as
 * a constant in this class.
 * <p>
 * Certain <code>Error</code>s may provide a <code>cause</code> as a <code>textEncryptionError</code>.
 */
public class AccountBasedTicketingError extends Error {

    /**
     * The domain for errored returned by the ABT feature of JR SDK. The code for each error is
     * defined as a constant in {@link AccountBasedTicketingError}.
     */
    public static final String DOMAIN = "abt";

    /**
     * This error is encountered when there was a problem trying to read from storage.
     * This can be caused by errors when reading a TextEncryptionError.
     */
    public static final Integer CODE_UNABLE_TO_READ = 100;

    /**
     * This error is encountered when there was a problem trying to write to storage.
     * This can be caused by errors when reading a TextEncryptionError.
     */
    public static final Integer CODE_UNABLE_TO_SAVE = 101;

    /**
     * This error is encountered when there was a problem trying to delete from storage.
     */
    public static final Integer CODE_UNABLE_TO_DELETE = 102;

    /**
     * This error is encountered when an operation is called on a TapAndRideSmartCard that does not exist.
     * e.g. the TapAndRideSmartCard has been deleted, no longer associated with the user account.
     */
    public static final Integer CODE_SMART_CARD_DOES_NOT_EXIST = 103;

    /**
     * This error is encountered when a registration attempt is made with an empty inventory control number.
     */
    public static final Integer CODE_INVENTORY_CONTROL_NUMBER_IS_EMPTY = 104;

    /**
     * This error is encountered when an operation that requires a user is tried but no user is logged in.
     */
    public static final Integer CODE_USER_NOT_LOGGED_IN = 105;

    /**
     * This error is encountered when a user tries to enroll in the barcode token scheme
     * when they are already enrolled.
     */
    public static final Integer CODE_USER_ALREADY_ENROLLED_IN_BARCODE_TOKEN_SCHEME = 106;

    /**
     * The network responded with empty data {@code null} to a {@code GET} operation. This is considered an error
     * because the JR Server should always return either an empty array (when there were no retrieved Entities) or
     * an array of Entities.
     */
    public static final Integer CODE_EMPTY_RESPONSE_FROM_NETWORK = 107;

    /**
     * This error is encountered when an operation that requires a barcode token
     * is tried but there is no token attached to the user.
     */
    public static final Integer CODE_NO_BARCODE_TOKEN = 108;

    /**
     * This error is encountered when the user doesn't have the entitlement to access an Account Based Ticketing feature.
     */
    public static final Integer CODE_ACCOUNT_BASED_TICKETING_ENTITLEMENT_REQUIRED = 109;

    /**
     * This error is encountered when the user doesn't have a Barcode Scheme available.
     */
    public static final Integer CODE_NO_BARCODE_SCHEME = 110;

    /**
     * This error is encountered when the smart card is already associated to an user.
     */
    public static final Integer CODE_SMART_CARD_ALREADY_ASSOCIATED = 111;

    /**
     * This error is encountered when there is no primary tap and ride card to operate the required SDK operation.
     */
    public static final Integer CODE_NO_PRIMARY_TAP_AND_RIDE_TOKEN_EXISTS = 112;

    /**
     * This error is encountered when a verification code is needed to proceed with associating a payment or travel card.
     */
    public static final Integer CODE_VERIFICATION_CODE_NEEDED = 113;

    /**
     * This error is encountered when the card association fails.
     */
    public static final Integer CODE_SMART_CARD_ASSOCIATION_FAILED = 114;

    /**
     * This error is encountered when the there is an existing primary card but a new primary card is being added.
     */
    public static final Integer CODE_SINGLE_PRIMARY_TOKEN_ALLOWED = 115;

    /**
     * This error is encountered when secondary tokens may not be associated with the account.
     */
    public static final Integer CODE_SECONDARY_TOKENS_NOT_ALLOWED = 116;

    /**
     * This error is encountered when there is a cap on associating a payment credential with existing travel smart card.
     */
    public static final Integer CODE_MAX_SECONDARY_TOKENS_LIMIT = 117;

    /**
     * This error is encountered when a token hierarchy is required for the operation.
     */
    public static final Integer CODE_TOKEN_HIERARCHY_REQUIRED = 118;

    /**
     * This error is encountered when a token label is required for the operation.
     */
    public static final Integer CODE_TOKEN_LABEL_REQUIRED = 119;

    /**
     * This error is encountered when the token label is already in use.
     */
    public static final Integer CODE_DUPLICATE_TOKEN_LABEL = 120;

    /**
     * This error is encountered when a Token (ie, Tap and Ride Token) needed for an operation is not found in the
     * Account.
     */
    public static final Integer CODE_TOKEN_NOT_ASSOCIATED_WITH_ACCOUNT = 121;

    /**
     * This error is encountered when the user enters a verification code that does not match for the operation that requested one.
     */
    public static final Integer CODE_VERIFICATION_CODE_DOESNT_MATCH = 122;

    /**
     * This error is encountered when trying to associate a payment credential with an existing travel smartcard
     * but the existing travel smartcard information cannot be found.
     */
    public static final Integer CODE_ASSOCIATE_EMV_INFO_NOT_FOUND = 123;

    public AccountBasedTicketingError(@Nonnull final Integer code) {
        super(
                DOMAIN,
                code,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) " +
                        "for information about this error."
        );
    }

    /**
     * Codes are plain Integer constants from this class. Any other Integer is accepted without a
     * check, so callers should pass only the constants defined above.
     */
    public AccountBasedTicketingError(@Nonnull final Integer code,
                                      @Nonnull final String description) {
        super(DOMAIN, code, description);
    }

    /**
     * The description is passed as null here, unlike the code-only constructor, which always
     * supplies the docs text.
     */
    public AccountBasedTicketingError(@Nonnull final Integer code, @Nullable final Error cause) {
        super(DOMAIN, code, null, cause);
    }

    public AccountBasedTicketingError(@Nonnull final Integer code,
                                      @Nonnull final String description,
                                      @Nullable final Error cause) {
        // The cause can be an Error from another domain, so the chain can cross domains.
        super(DOMAIN, code, description, cause);
    }
}
