package com.belsavik.talrovo.sdk.error.error_logging;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;

/**
 * Errors under the "error_logging" domain, returned when an app error cannot be logged.
 */
public class ErrorLoggingError extends Error {

    public static final String DOMAIN = "error_logging";
    public static final Integer CODE_RETAIL_ACCESS_ENTITLEMENT_REQUIRED = 101;

    public ErrorLoggingError(@Nonnull Integer code) {
        // Only code 101 gets a description. Any other code leaves it null, and toString then ends
        // after the code.
        super(DOMAIN, code, code.equals(CODE_RETAIL_ACCESS_ENTITLEMENT_REQUIRED)
                ? "The retail-access entitlement is required to log app errors" : null);
    }
}
