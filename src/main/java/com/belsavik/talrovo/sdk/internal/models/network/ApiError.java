/*
 * Holds an error code, a message and optional extra detail as final strings, compared by value.
 */
package com.belsavik.talrovo.sdk.internal.models.network;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ApiError {

    @Nonnull private final String errorCode;
    @Nonnull private final String message;
    /**
     * The only field declared nullable; equals and hashCode handle it through Objects, so two
     * nulls count as equal.
     */
    @Nullable private final String moreInfo;

    public ApiError(
            @Nonnull final String errorCode,
            @Nonnull final String message,
            @Nullable final String moreInfo) {
        this.errorCode = errorCode;
        this.message = message;
        this.moreInfo = moreInfo;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ApiError apiError = (ApiError) o;
        // errorCode and message are dereferenced directly, so a null in either, despite @Nonnull,
        // makes equals throw NullPointerException; moreInfo is compared in a way that accepts
        // null.
        return errorCode.equals(apiError.errorCode) &&
                message.equals(apiError.message) &&
                Objects.equals(moreInfo, apiError.moreInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(errorCode, message, moreInfo);
    }

    @Nonnull
    public String getErrorCode() {
        return errorCode;
    }

    @Nonnull
    public String getMessage() {
        return message;
    }

    @Nullable
    public String getMoreInfo() {
        return moreInfo;
    }

}
