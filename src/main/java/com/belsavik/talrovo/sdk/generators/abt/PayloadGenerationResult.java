/*
 * Outcome of a payload generation holding a payload string, an error, or either as null; failure
 * is judged only by the error being non-null.
 */
package com.belsavik.talrovo.sdk.generators.abt;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nullable;

public class PayloadGenerationResult {
    @Nullable
    private final String payload;
    @Nullable
    private final Error error;

    /**
     * Package-private, so only classes in this package build results.
     */
    PayloadGenerationResult(@Nullable String payload, @Nullable Error error) {
        this.payload = payload;
        this.error = error;
    }

    @Nullable
    public Error getError() {
        return error;
    }

    @Nullable
    public String getPayload() {
        return payload;
    }

    public boolean hasFailed() {
        return error != null;
    }
}
