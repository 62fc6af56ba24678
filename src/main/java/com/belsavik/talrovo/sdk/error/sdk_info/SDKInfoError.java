package com.belsavik.talrovo.sdk.error.sdk_info;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors under the "sdk_info" domain; code 900 is the catch-all for unexpected failures.
 */
public class SDKInfoError extends Error {

    public static final String DOMAIN = "sdk_info";

    /**
     * The domain is fixed to "sdk_info". The underlying error keeps the failure that caused this
     * one.
     */
    public SDKInfoError(@Nonnull Integer code, @Nullable String description, @Nullable Error underlyingError) {
        super(DOMAIN, code, description, underlyingError);
    }
}
