/*
 * Marks failures to read or write the stored authentication token with one fixed domain, with the
 * description required and the underlying error optional.
 */
package com.belsavik.talrovo.sdk.error.authentication;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors reading or writing the stored authentication token, under the
 * "authentication.token.access" domain.
 */
public class AuthenticationTokenAccessError extends Error {

    /**
     * containsError compares this domain and a code on each error along the cause chain.
     */
    public static final String DOMAIN = "authentication.token.access";

    public AuthenticationTokenAccessError(@Nonnull final Integer code,
                                          @Nonnull final String description,
                                          @Nullable final Error underlyingError) {
        super(DOMAIN, code, description, underlyingError);
    }
}
