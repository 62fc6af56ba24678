/*
 * Error for the "timestamp" domain whose instances all carry code 900 and an optional message,
 * with no cause.
 */
package com.belsavik.talrovo.sdk.error.time;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nullable;

public class TimestampError extends Error {
    public static final String DOMAIN = "timestamp";

    public TimestampError(@Nullable String message) {
        super(DOMAIN, 900, message);
    }
}
