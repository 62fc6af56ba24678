package com.belsavik.talrovo.sdk.error.storedvalue;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Represents all errors related to stored value.
 * <code>
 * Postfix:     100
 * Domain:      stored_value
 * </code>
 */
public class StoredValueError extends Error {

    /**
     * All stored value errors use this domain, so their codes, starting at 100, are read only
     * within it.
     */
    public static final String DOMAIN_STORED_VALUE = "stored_value";

    /**
     * Error code: "No user logged in."
     */
    public static final Integer CODE_NO_USER_LOGGED_IN = 100;

    /**
     * Error code: "SVA recharge not entitled."
     */
    public static final Integer CODE_STORED_VALUE_ENTITLEMENT_REQUIRED = 101;

    /**
     * Error code: "InComm type does not exist."
     */
    public static final Integer CODE_INCOMM_TYPE_DOES_NOT_EXIST = 102;

    /**
     * Error code: "Maximum top up transfer value is too low."
     */
    public static final Integer CODE_MAX_TOP_UP_VALUE_IS_TOO_LOW = 103;

    /**
     * Error code: "Stored value has been altered."
     */
    public static final Integer CODE_STORED_VALUE_ALTERED = 104;

    /**
     * Delegates with a null cause. The description may also be null.
     */
    public StoredValueError(
            @Nonnull final Integer errorCode,
            @Nullable final String description) {
        this(errorCode, description, null);
    }

    /**
     * Every other constructor in this class ends up here, so the domain is always
     * DOMAIN_STORED_VALUE.
     */
    public StoredValueError(
            @Nonnull final Integer errorCode,
            @Nullable final String description,
            @Nullable final Error cause) {
        super(DOMAIN_STORED_VALUE, errorCode, description, cause);
    }
}
