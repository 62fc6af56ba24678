package com.belsavik.talrovo.sdk.error.common;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors under the "refresh" domain; code 900 is the catch-all for unexpected failures.
 */
public class RefreshError extends Error {

    public static final String DOMAIN = "refresh";

    /**
     * The domain is fixed to "refresh". Pass the failure that stopped the refresh as
     * underlyingError so the chain keeps it.
     */
    public RefreshError(@Nonnull Integer code, @Nullable String description, @Nullable Error underlyingError) {
        super(DOMAIN, code, description, underlyingError);
    }
}
