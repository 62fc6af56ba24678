/*
 * Defines the "purchase" error domain: numeric codes for failures in the purchase flow, fixed
 * descriptions for some of them, and constructors and factories that build PurchaseError values
 * from them. The one- and two-argument constructors both delegate to the three-argument one, which
 * passes the domain, code, description and an optional underlying error to the Error superclass;
 * the shorter ones fill in a generic help text or a null cause. The factories cover wrapped
 * network failures (code 200), unexpected failures (code 900) and missing top-up info, and return
 * the subclass type so callers keep PurchaseError without a cast.
 */
package com.belsavik.talrovo.sdk.error.purchase;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;

public class PurchaseError extends Error {

    /**
     * Each DESCRIPTION_ constant pairs by name with the CODE_ constant of the same suffix, for
     * example this one with code 136; many codes below have no fixed text and rely on the caller's
     * description or on the one-argument constructor's help text.
     */
    public static final String DESCRIPTION_CONCURRENT_PURCHASE_ERROR =
            "Multiple concurrent purchases for the same order have conflicted";
    public static final String DESCRIPTION_COULD_NOT_CHECK_DESTINATION_AGAINST_ORIGIN =
            "There was an issue checking that the destination matches the origin";
    public static final String DESCRIPTION_COULD_NOT_GET_TOKEN = "Could not get token";
    public static final String DESCRIPTION_EFFECTIVE_PURCHASE_DATE_ENTITLEMENT_NEEDED =
            "The api entitlement effective-purchase-date is required to perform a purchase with a specified date";
    public static final String DESCRIPTION_EMAIL_ADDRESS_REQUIRED = "Email address required to complete purchase.";
    public static final String DESCRIPTION_EMAIL_ADDRESS_REQUIRED_FOR_GUESTS =
            "An email address must be included when the user is on a guest account "
                    + "so that they can receive a purchase receipt";
    public static final String DESCRIPTION_FAILED_GETTING_PAN =
            "Failed getting the card number for the selected finalised order.";
    public static final String DESCRIPTION_FAILED_GETTING_SECURITY_CODE =
            "Failed getting the security code for the selected finalised order.";
    public static final String DESCRIPTION_IIN_NOT_FOUND =
            "No IIN could be found in sdkConfiguration which is required to generate Payzone payloads.";
    public static final String DESCRIPTION_NO_FINALISED_ORDER_FOUND = "No finalised order found with given ID";
    public static final String DESCRIPTION_NO_SUPPORTED_PRODUCTS =
            "No products for the given selection key are supported by this version of the SDK";
    public static final String DESCRIPTION_ORIGIN_AND_DESTINATION_DO_NOT_MATCH =
            "The origin and destination pair provided is not valid";
    /**
     * Codes 138 and 139 (not found, with text pointing to a missing setUp call) are kept apart
     * from 140 and 141 (failed getting), so the right one depends on whether the value was absent
     * or fetching it failed.
     */
    public static final String DESCRIPTION_PAN_NOT_FOUND =
            "Card number not found for the selected finalised order. Ensure you have called the "
                    + "setUp method of the secure text view";
    public static final String DESCRIPTION_PAYZONE_USER_NOT_LOGGED_IN =
            "User is not logged in which they must be to generate a Payzone payload.";
    public static final String DESCRIPTION_PURCHASE_ALREADY_IN_PROGRESS =
            "The purchase for this order is already in progress";
    public static final String DESCRIPTION_PURCHASE_ALREADY_SUCCEEDED =
            "The purchase for this order has already succeeded";
    public static final String DESCRIPTION_SECURITY_CODE_NOT_FOUND =
            "Security code not found for the selected finalised order. Ensure you have called the setUp "
                    + "method of the secure text view.";
    /**
     * Generic pointer text with no error-specific detail; unexpectedError and
     * noTopUpInfoFoundError spell the same words out inline rather than use this constant, so a
     * change here does not reach them.
     */
    public static final String DESCRIPTION_SEE_PURCHASE_ERRORS_PAGE =
            "See the 'Purchase Errors' page (https://docs.example/purchase-errors) for information about this error.";

    /**
     * Together with a code, this domain tells these errors apart from others: 101 here means no
     * order found, while the broker and encryption domains use 101 for different failures.
     */
    public static final String DOMAIN_PURCHASE = "purchase";

    /**
     * Codes run from 100 to 199 with gaps; 124, 128, 129, 142, 143 and 183 to 185, among others,
     * have no constant here, so a new code should be checked against this whole list so that no
     * value is reused, and 200 and 900 are taken by the factories below.
     */
    public static final Integer CODE_NO_PRODUCTS_AVAILABLE = 100;
    public static final Integer CODE_NO_ORDER_FOUND_WITH_GIVEN_ID = 101;
    public static final Integer CODE_NO_PRODUCT_FOUND_WITH_GIVEN_ID = 102;
    public static final Integer CODE_EXCEEDS_MAX_PURCHASE_LIMIT = 103;
    public static final Integer CODE_QUANTITY_CANNOT_BE_NEGATIVE = 104;
    public static final Integer CODE_NO_PRODUCTS_SELECTED = 105;
    public static final Integer CODE_PRODUCTS_REQUIRE_USER_ACCOUNT = 106;
    public static final Integer CODE_NO_PAYMENT_OPTIONS_AVAILABLE = 107;
    public static final Integer CODE_FINALISE_ORDER_NOT_AVAILABLE = 108;
    public static final Integer CODE_COULD_NOT_GET_TOKEN = 109;
    public static final Integer CODE_EXPIRED_CARD = 110;
    public static final Integer CODE_FAILED_MAKING_PAYMENT = 111;
    public static final Integer CODE_EMAIL_ADDRESS_REQUIRED = 112;
    public static final Integer CODE_PAN_INVALID = 113;
    public static final Integer CODE_SECURITY_CODE_INCORRECT = 114;
    public static final Integer CODE_SECURITY_CODE_LENGTH_INCORRECT = 115;
    public static final Integer CODE_SECURITY_CODE_FORMAT_INCORRECT = 116;
    public static final Integer CODE_SECURITY_CODE_REQUIRED = 117;
    public static final Integer CODE_NO_FINALISED_ORDER_FOUND = 118;
    public static final Integer CODE_PAYMENT_DECLINED = 119;
    public static final Integer CODE_CARD_EXPIRY_DATE_REQUIRED = 120;
    public static final Integer CODE_CARD_EXPIRY_DATE_FORMAT_INCORRECT = 121;
    public static final Integer CODE_POSTAL_CODE_REQUIRED = 122;
    public static final Integer CODE_CARDHOLDER_NAME_REQUIRED = 123;
    public static final Integer CODE_SAVED_CARD_TOKEN_REQUIRED = 125;
    public static final Integer CODE_EXTERNAL_PROVISIONING_PURCHASE_MODE_NOT_FOUND = 126;
    public static final Integer CODE_EXTERNAL_MPG_PURCHASE_MODE_NOT_FOUND = 127;
    public static final Integer CODE_NO_SUPPORTED_PRODUCTS = 130;
    public static final Integer CODE_ORIGIN_AND_DESTINATION_DO_NOT_MATCH = 131;
    public static final Integer CODE_COULD_NOT_CHECK_DESTINATION_AGAINST_ORIGIN = 132;
    /**
     * 133 is the guest-account case of a missing email, with its own description; 112 is the
     * general case, paired with DESCRIPTION_EMAIL_ADDRESS_REQUIRED.
     */
    public static final Integer CODE_EMAIL_ADDRESS_REQUIRED_FOR_GUESTS = 133;
    public static final Integer CODE_PURCHASE_ALREADY_SUCCEEDED = 134;
    public static final Integer CODE_PURCHASE_ALREADY_IN_PROGRESS = 135;
    public static final Integer CODE_CONCURRENT_PURCHASE_ERROR = 136;
    public static final Integer CODE_EFFECTIVE_PURCHASE_DATE_ENTITLEMENT_NEEDED = 137;
    public static final Integer CODE_PAN_NOT_FOUND = 138;
    public static final Integer CODE_SECURITY_CODE_NOT_FOUND = 139;
    public static final Integer CODE_FAILED_GETTING_PAN = 140;
    public static final Integer CODE_FAILED_GETTING_SECURITY_CODE = 141;
    public static final Integer CODE_SDK_PURCHASE_MODE_NOT_FOUND = 144;
    public static final Integer CODE_UNSUPPORTED_PAYMENT_METHOD_BY_THE_SERVER = 146;
    public static final Integer CODE_TOP_UP_USER_NOT_LOGGED_IN = 147;
    /**
     * 149 (top-up info not found) and 163 (no top-up info found) are distinct codes with similar
     * names; noTopUpInfoFoundError uses 163.
     */
    public static final Integer CODE_TOP_UP_INFO_NOT_FOUND = 149;
    public static final Integer CODE_AMOUNT_ABOVE_MAX = 150;
    public static final Integer CODE_AMOUNT_BELOW_MIN = 151;
    public static final Integer CODE_LOGGED_IN_USER_REQUIRED_FOR_STORE_VALUE_PAY = 152;
    public static final Integer CODE_INSUFFICIENT_FUNDS_IN_STORED_VALUE = 153;
    public static final Integer CODE_STORED_VALUE_ALTERED = 154;
    public static final Integer CODE_AMOUNT_ABOVE_INTEGER_MAX = 155;
    public static final Integer CODE_STORED_VALUE_ENTITLEMENT_REQUIRED = 156;
    public static final Integer CODE_SPLIT_PAYMENT_AMOUNT_LESS_THAN_MIN_SPLIT_PAYMENT_AMOUNT = 157;
    public static final Integer CODE_SUM_OF_SPLIT_PAYMENT_AMOUNTS_NOT_EQUAL_TO_THE_PAYMENT_DUE = 158;
    public static final Integer CODE_UNSUPPORTED_PAYMENT_METHOD = 159;
    public static final Integer CODE_IIN_NOT_FOUND = 160;
    public static final Integer CODE_PAYZONE_USER_NOT_LOGGED_IN = 161;
    public static final Integer CODE_NO_TOP_UP_INFO_FOUND = 163;
    public static final Integer CODE_TOKEN_MISSING_OR_EMPTY = 164;
    public static final Integer CODE_SPLIT_PAYMENT_NOT_SUPPORTED = 168;
    public static final Integer CODE_NO_APPLE_PAY_AVAILABLE = 169;
    public static final Integer CODE_NO_GOOGLE_PAY_AVAILABLE = 170;
    public static final Integer CODE_NO_TRANSFER_AGENCY_IDS = 171;
    public static final Integer CODE_CANNOT_GET_MASKED_PAN_FROM_SECURITY_CODE = 172;
    public static final Integer CODE_ADDRESS_VERIFICATION_FAILED = 173;
    public static final Integer CODE_NEW_CARD_PAYMENT_NOT_SUPPORTED = 174;
    public static final Integer CODE_FIRST_NAME_REQUIRED = 175;
    public static final Integer CODE_LAST_NAME_REQUIRED = 176;
    public static final Integer CODE_CARD_NUMBER_REQUIRED = 177;
    public static final Integer CODE_ADDRESS_LINE_1_REQUIRED = 178;
    public static final Integer CODE_CITY_REQUIRED = 179;
    public static final Integer CODE_COUNTRY_CODE_REQUIRED = 180;
    public static final Integer CODE_STATE_REQUIRED_FOR_COUNTRY_CODE = 181;
    public static final Integer CODE_INVALID_STATE_FOR_COUNTRY_CODE = 182;
    public static final Integer CODE_ADDRESS_LINE_1_NOT_EDITABLE = 186;
    public static final Integer CODE_CARDHOLDER_NAME_NOT_EDITABLE = 187;
    public static final Integer CODE_CITY_NOT_EDITABLE = 188;
    public static final Integer CODE_CARD_EXPIRY_DATE_NOT_EDITABLE = 189;
    public static final Integer CODE_FIRST_NAME_NOT_EDITABLE = 190;
    public static final Integer CODE_LAST_NAME_NOT_EDITABLE = 191;
    public static final Integer CODE_POSTAL_CODE_NOT_EDITABLE = 192;
    public static final Integer CODE_COUNTRY_CODE_NOT_EDITABLE = 193;
    public static final Integer CODE_STATE_NOT_EDITABLE = 194;
    public static final Integer CODE_SAVE_CARD_REQUIRED_FOR_AUTOLOAD_PAYMENT = 195;
    public static final Integer CODE_BRAND_DOES_NOT_SUPPORT_AUTOLOAD = 196;
    public static final Integer CODE_UNSUPPORTED_PAYMENT_TYPE_FOR_AUTOLOAD = 197;
    public static final Integer CODE_TRYING_TO_CREATE_AND_UPDATE_AUTOLOAD_SIMULTANEOUSLY = 198;
    public static final Integer CODE_3DS_NOT_SUPPORTED = 199;

    /**
     * Throw this in situations where the error information is insufficient to provide specific instructions.
     *
     * @param code Denotes the error code that has occurred during the purchase flow
     */
    public PurchaseError(Integer code) {
        // Supplies a general help text and no cause, for when nothing more specific can be said;
        // for example new PurchaseError(CODE_EXPIRED_CARD) yields domain "purchase", code 110 and
        // this text.
        this(code,
                "See the 'Handling Errors from the SDK' page (https://docs.example/handling-errors) for information "
                        + "about this error.",
                null);
    }

    /**
     * Throw this for general purchase errors
     */
    public PurchaseError(Integer code, String description) {
        // No underlying error is attached, so this suits failures that arise in the purchase logic
        // itself rather than ones wrapping another Error.
        this(code, description, null);
    }

    /**
     * Throw this for general purchase errors
     */
    public PurchaseError(Integer code, String description,
        Error underlyingError) {
        // Each constructor ends here, so the domain of a PurchaseError is always "purchase"
        // whichever constructor or factory created it.
        super(DOMAIN_PURCHASE, code, description, underlyingError);
    }

    @Nonnull
    public static PurchaseError noTopUpInfoFoundError() {
        // Uses 163, not CODE_TOP_UP_INFO_NOT_FOUND (149), and attaches no cause.
        return new PurchaseError(CODE_NO_TOP_UP_INFO_FOUND,
                "See the 'Purchase Errors' page (https://docs.example/purchase-errors) for information "
                        + "about this error.");
    }

    @Nonnull
    public static PurchaseError underlyingNetworkError(@Nonnull Error underlyingError) {
        // Code 200 lies outside the 100 to 199 purchase range and matches the code the broker and
        // encryption factories use for the same wrapped network case; the cause is kept as the
        // underlying error.
        return new PurchaseError(200, "Underlying network error.", underlyingError);
    }

    @Nonnull
    public static PurchaseError unexpectedError(@Nonnull Error underlyingError) {
        // Code 900, also used by the broker and UUID unexpectedError factories, marks a catch-all
        // failure; only the underlying error carries the specifics.
        return new PurchaseError(900,
                "See the 'Purchase Errors' page (https://docs.example/purchase-errors) for information about this "
                        + "error.", underlyingError);
    }
}
