/*
 * Wraps HTTP failures under the fixed domain "network.http.aeg"; callers choose the code,
 * optionally a description, and an underlying Error, and both constructors pass these straight to
 * the Error superclass.
 */
package com.belsavik.talrovo.sdk.error.network;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AEGHttpError extends Error {

    public static final String DOMAIN = "network.http.aeg";

    public AEGHttpError(@Nonnull Integer code, @Nullable Error underlyingError) {
        super(DOMAIN, code, underlyingError);
    }

    public AEGHttpError(@Nonnull Integer code, @Nonnull String description,
        @Nullable Error underlyingError) {
        super(DOMAIN, code, description, underlyingError);
    }
}
