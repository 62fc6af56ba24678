package com.belsavik.talrovo.sdk.error.datastore;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;

/**
 * Errors under the "network.http.datastore" domain. Code 200 wraps the failure of the request, as
 * in the other network errors.
 */
public class DataStoreError extends Error {

    public static final String DOMAIN = "network.http.datastore";

    /**
     * The cause is required and there is no description, so toString shows only the domain and
     * code and the detail lives in the chain.
     */
    public DataStoreError(@Nonnull Integer code, @Nonnull Error underlyingError) {
        super(DOMAIN, code, underlyingError);
    }
}
