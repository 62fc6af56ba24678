package com.belsavik.talrovo.sdk.error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This class can be used to wrap any {@link Throwable} from JR Core and to be used to convert to an
 * {@link Error} instance
 */
public class ConvertedErrorException extends Exception {
    /**
     * Never null, so callers converting to an Error can rely on a domain being present.
     */
    @Nonnull
    private final String domain;
    private final int code;

    public ConvertedErrorException(
            @Nonnull final String domain,
            final int code,
            @Nullable final String message,
            @Nullable final Throwable cause) {
        // Message and cause may both be null; the base exception accepts either.
        super(message, cause);
        this.domain = domain;
        this.code = code;
    }

    /**
     * @return code from the {@link Throwable} that was converted from JR Core
     */
    public int getCode() {
        return code;
    }

    /**
     * @return domain from the {@link Throwable} that was converted from JR Core
     */
    @Nonnull
    public String getDomain() {
        return domain;
    }
}
