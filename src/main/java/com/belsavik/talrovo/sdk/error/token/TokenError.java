package com.belsavik.talrovo.sdk.error.token;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors fetching an edge service token from the broker, under the "token" domain. Code 200
 * wraps the failure of the request, as in the other network errors.
 */
public class TokenError extends Error {

    public static final String DOMAIN = "token";

    /**
     * The broker's tokens reply had no "body" field, so it held no token.
     */
    public static final Integer CODE_TOKEN_RESPONSE_JSON_HAS_MISSING_BODY_FIELD = 100;

    /**
     * The description is required. For code 200 the request failure goes in underlyingError, so
     * isNetworkConnectivityError can see through it.
     */
    public TokenError(@Nonnull final Integer code,
                      @Nonnull final String description,
                      @Nullable final Error underlyingError) {
        super(DOMAIN, code, description, underlyingError);
    }
}
