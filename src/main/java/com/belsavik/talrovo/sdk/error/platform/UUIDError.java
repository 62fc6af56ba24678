/*
 * Reports unexpected failures in the "uuid" domain: the constructor is private, so
 * unexpectedError, which fixes code 900 and keeps the cause, is the only way to build one.
 */
package com.belsavik.talrovo.sdk.error.platform;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;

public class UUIDError extends Error {

    private static final String DOMAIN = "uuid";

    private UUIDError(@Nonnull Integer code, @Nonnull Error underlyingError) {
        super(DOMAIN, code, underlyingError);
    }

    @Nonnull
    public static Error unexpectedError(@Nonnull Error underlyingError) {
        return new UUIDError(900, underlyingError);
    }

}
