package com.belsavik.talrovo.sdk.error.ticket;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors in the "ticket.sync.processing" domain: the local side of a wallet sync, before the
 * request is sent or after the response arrived.
 */
public class SyncProcessingError extends Error {

    public static final String DOMAIN = "ticket.sync.processing";

    /**
     * The device's tickets and activations could not be gathered for the request.
     */
    public static final Integer CODE_UNABLE_TO_LOAD_SYNC_DATA = 100;

    /**
     * The tickets the server returned could not all be saved, or the dropped ones deleted.
     */
    public static final Integer CODE_UNABLE_TO_PROCESS_RESULT = 101;

    /**
     * The domain is fixed to "ticket.sync.processing". cause keeps the load or save failure behind
     * code 100 or 101, so the local failure stays in the chain.
     */
    public SyncProcessingError(@Nonnull final Integer code,
                               @Nullable final String description,
                               @Nullable final Error cause) {
        super(DOMAIN, code, description, cause);
    }
}
