/*
 * Error type for the "ticket.sync" domain, carrying a numeric code, optional message and optional
 * cause; unexpectedError wraps any other Error under one generic code.
 */
package com.belsavik.talrovo.sdk.error.ticket;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SyncError extends Error {
    public static final String DOMAIN_TICKET_SYNC = "ticket.sync";

    public SyncError(@Nonnull Integer code,
                     @Nullable String message,
                     @Nullable Error cause) {
        super(DOMAIN_TICKET_SYNC, code, message, cause);
    }

    @Nonnull
    public static Error unexpectedError(@Nonnull Error cause) {
        // Code 900 with a fixed message; the original error stays as the cause so its details
        // remain available.
        return new SyncError(900, "Unexpected error.", cause);
    }
}
