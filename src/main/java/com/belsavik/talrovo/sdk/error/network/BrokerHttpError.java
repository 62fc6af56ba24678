/*
 * Builds Error values in the "network.http.broker" domain, either from a caller-given code and
 * description or through static factories that fix the code and text for a failed decryption, a
 * wrapped network failure and an unexpected failure. Each factory keeps the cause as the
 * underlying error and returns it typed as the base Error.
 */
package com.belsavik.talrovo.sdk.error.network;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;

public class BrokerHttpError extends Error {

    public static final String DESCRIPTION_RETAIL_ACCESS_ENTITLEMENT_REQUIRED =
            "The retail-access entitlement is required for this API";

    public static final String DOMAIN_BROKER = "network.http.broker";
    /**
     * Codes 101 to 103 belong to this domain; EncryptMeHttpError also uses 101, but for a
     * decryption failure, so a code must be read together with its domain.
     */
    public static final Integer CODE_RETAIL_ACCESS_ENTITLEMENT_REQUIRED = 101;
    public static final Integer CODE_FAILED_DECRYPTING_RESPONSE = 102;
    public static final Integer CODE_UNSUPPORTED_HTTP_METHOD = 103;

    public BrokerHttpError(Integer code, String description) {
        this(code, description, null);
    }

    public BrokerHttpError(Integer code, String description, Error underlyingError) {
        super(DOMAIN_BROKER, code, description, underlyingError);
    }

    @Nonnull
    public static Error failedDecryptingResponseError(@Nonnull Error underlyingError) {
        // Passes a null description, so only the code and the cause identify this case.
        return new BrokerHttpError(CODE_FAILED_DECRYPTING_RESPONSE, null, underlyingError);
    }

    @Nonnull
    public static Error underlyingNetworkError(@Nonnull Error underlyingError) {
        return new BrokerHttpError(200, "Underlying network error.", underlyingError);
    }

    @Nonnull
    public static Error unexpectedError(@Nonnull Error underlyingError) {
        return new BrokerHttpError(900, "Unexpected error.", underlyingError);
    }


}
