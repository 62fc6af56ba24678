package com.belsavik.talrovo.sdk.error.ticket_activation;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors in the "ticket.activation" domain, raised when a ticket cannot be activated.
 */
public class ActivationError extends Error {

    public static final String DOMAIN_TICKET_ACTIVATION = "ticket.activation";

    /**
     * Codes 100 to 103 are the activation rules. Code 900 covers any other failure, which is
     * passed as the cause.
     */
    public static final Integer CODE_ENTITLEMENT_REQUIRED = 100;
    public static final Integer CODE_ALREADY_ACTIVE = 101;
    public static final Integer CODE_NO_ACTIVATIONS_REMAINING = 102;
    /**
     * The ticket is not waiting to be activated, e.g. it is not yet valid or has expired.
     */
    public static final Integer CODE_NOT_ACTIVATABLE = 103;
    public static final Integer CODE_UNEXPECTED = 900;

    public ActivationError(@Nonnull final Integer code,
                           @Nullable final String description,
                           @Nullable final Error cause) {
        super(DOMAIN_TICKET_ACTIVATION, code, description, cause);
    }
}
