/*
 * Defines the errors for the stored_value.autoloads domain, each carrying an integer code, a
 * description and an optional cause, all passed through to the shared Error base. Callers pick one
 * of the int code constants and either give their own description or take a generic one that
 * points to the SDK's error-handling page. The static factory wraps a lower-level error under the
 * failed-creating code.
 */
package com.belsavik.talrovo.sdk.error.storedvalue;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AutoloadsError extends Error {

    public static final String DOMAIN = "stored_value.autoloads";

    /**
     * Callers give only a code and a cause, and the description is filled in with that generic
     * pointer text.
     */
    public AutoloadsError(@Nonnull final Integer errorCode, @Nullable final Error cause) {
        super(DOMAIN, errorCode, "See the 'Handling Errors from the SDK' page "
                + "(https://docs.example/handling-errors) for information about this error.", cause);
    }

    /**
     * Use this form when a specific message is known; the description is marked non-null, while
     * the cause may be null.
     */
    public AutoloadsError(
            @Nonnull final Integer errorCode,
            @Nonnull final String description,
            @Nullable final Error cause
    ) {
        super(DOMAIN, errorCode, description, cause);
    }

    /**
     * Codes 101 to 116 run in sequence, and 144, 156 and 196 sit outside that run, so a new code
     * must avoid all of these within this domain.
     */
    public static final int CODE_NO_CURRENT_AUTOLOAD = 101;
    public static final int CODE_NO_USER_LOGGED_IN = 102;
    public static final int CODE_NEGATIVE_AMOUNT_PASSED = 103;
    public static final int CODE_AUTOLOAD_ALREADY_EXISTS = 104;
    public static final int CODE_MIT_ENABLED_CARD_EXPIRED = 105;
    public static final int CODE_MIT_ENABLED_CARD_NOT_FOUND = 106;
    public static final int CODE_BRAND_NOT_FOUND = 107;
    public static final int CODE_SVA_AUTOLOAD_NOT_FOUND = 108;
    public static final int CODE_AUTOLOAD_AMOUNT_LESS_THAN_THRESHOLD = 109;
    public static final int CODE_INVALID_AUTOLOAD_AMOUNT = 110;
    public static final int CODE_INVALID_AUTOLOAD_THRESHOLD = 111;
    public static final int CODE_RIDER_HAS_EXISTING_AUTOLOAD = 112;
    public static final int CODE_RIDER_HAS_NO_ACTIVE_AUTOLOAD_WITH_ID = 113;
    public static final int CODE_UPDATED_INACTIVE_AUTOLOAD_WILL_STILL_BE_INACTIVE_AFTER_UPDATE = 114;
    public static final int CODE_UNKNOWN_ERROR_CODE = 115;
    public static final int CODE_FAILED_CREATING_AUTOLOAD = 116;

    public static final int CODE_BRAND_DOES_NOT_SUPPORT_AUTOLOAD = 196;

    public static final int CODE_SDK_PURCHASE_MODE_NOT_FOUND = 144;

    /**
     * A stored value entitlement is required for the request.
     */
    public static final int CODE_STORED_VALUE_ENTITLEMENT_REQUIRED = 156;

    /**
     * Any cause is wrapped under code 116 with the generic description, and the original error
     * stays reachable as the cause.
     */
    @Nonnull
    public static Error failedCreatingAutoloadError(@Nonnull final Error cause) {
        return new AutoloadsError(CODE_FAILED_CREATING_AUTOLOAD, cause);
    }
}
