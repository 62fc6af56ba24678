package com.belsavik.talrovo.sdk.error.network;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors under the "network.http.eta" domain, raised by the ETA jobs and by the edge token
 * repository whose tokens they send.
 */
public class ETAHttpError extends Error {

    public static final String DOMAIN = "network.http.eta";
    public static final Integer CODE_FAILED_GETTING_TOKEN = 101;

    /**
     * This form has no description. toString then shows only "network.http.eta (code)", and the
     * cause carries the detail.
     */
    public ETAHttpError(@Nonnull final Integer code, @Nullable final Error underlyingError) {
        super(DOMAIN, code, underlyingError);
    }

    /**
     * Here the description must not be null; the underlying error may be.
     */
    public ETAHttpError(@Nonnull final Integer code, @Nonnull final String description,
                        @Nullable final Error underlyingError) {
        super(DOMAIN, code, description, underlyingError);
    }
}
