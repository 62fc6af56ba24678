package com.belsavik.talrovo.sdk.error.ticket;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors in the "ticket.validation" domain, raised while producing what a ticket is validated
 * with, such as its barcode.
 */
public class TicketValidationError extends Error {

    public static final String DOMAIN = "ticket.validation";

    /**
     * This form has a description and no cause, so the error ends its chain.
     */
    public TicketValidationError(@Nonnull final Integer code, @Nullable final String description) {
        super(DOMAIN, code, description);
    }

    /**
     * This form has a cause and no description. The cause keeps the failure behind the validation
     * error.
     */
    public TicketValidationError(@Nonnull final Integer code, @Nullable final Error cause) {
        super(DOMAIN, code, null, cause);
    }
}
