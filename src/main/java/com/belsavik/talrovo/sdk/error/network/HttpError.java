package com.belsavik.talrovo.sdk.error.network;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An HTTP reply that was not a success, under the "network.http" domain: the code is the HTTP
 * status and the description the server's error code or reply text.
 */
public class HttpError extends Error {

    public static final String DOMAIN = "network.http";
    public static final Integer CODE_NOT_FOUND = 404;
    public static final Integer CODE_CONFLICT = 409;

    /**
     * An HttpError never has an underlying error, so it always ends a chain. Its domain is not
     * network.connectivity, so on its own isNetworkConnectivityError is false for it.
     */
    public HttpError(@Nonnull final Integer statusCode, @Nullable final String description) {
        super(DOMAIN, statusCode, description, null);
    }
}
