/*
 * Creates Error values in the "network.http.encryption" domain, with static factories for a failed
 * response decryption (code 101, null description) and a wrapped network failure (code 200), each
 * keeping the cause as the underlying error and returning the base Error type.
 */
package com.belsavik.talrovo.sdk.error.network;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;

public class EncryptMeHttpError extends Error {

    public static final String DOMAIN = "network.http.encryption";
    public static final Integer CODE_FAILED_DECRYPTING_RESPONSE = 101;

    public EncryptMeHttpError(Integer code, String description, Error underlyingError) {
        super(DOMAIN, code, description, underlyingError);
    }

    @Nonnull
    public static Error failedDecryptingResponseError(@Nonnull Error underlyingError) {
        return new EncryptMeHttpError(CODE_FAILED_DECRYPTING_RESPONSE, null, underlyingError);
    }

    @Nonnull
    public static Error underlyingNetworkError(@Nonnull Error underlyingError) {
        return new EncryptMeHttpError(200, "Underlying network error.", underlyingError);
    }


}
