package com.belsavik.talrovo.sdk.error.common;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors under the "reset" domain; code 101 means the device-reset entitlement is missing and
 * 900 is the catch-all for unexpected failures.
 */
public class ResetError extends Error {

    public static final String DOMAIN = "reset";
    /**
     * 101 means a missing entitlement only in the "reset" domain. Other domains use the same
     * number for other things.
     */
    public static final Integer CODE_ENTITLEMENT_NOT_FOUND = 101;

    public ResetError(@Nonnull Integer code, @Nullable String description, @Nullable Error underlyingError) {
        super(DOMAIN, code, description, underlyingError);
    }
}
