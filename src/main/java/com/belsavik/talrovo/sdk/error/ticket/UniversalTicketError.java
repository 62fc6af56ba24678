package com.belsavik.talrovo.sdk.error.ticket;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors in the "universal_ticket" domain, raised while preparing a ticket for the universal
 * ticket screen: 100 the entitlement is missing, 101 the ticket state is unknown, 900 any other
 * failure, kept as the cause.
 */
public class UniversalTicketError extends Error {

    public static final String DOMAIN = "universal_ticket";

    /**
     * This form has no cause, which fits codes 100 and 101, where the description says enough.
     */
    public UniversalTicketError(@Nonnull final Integer code, @Nullable final String description) {
        super(DOMAIN, code, description);
    }

    /**
     * With code 900, the failure that stopped the ticket from being prepared goes in cause so the
     * chain keeps it.
     */
    public UniversalTicketError(@Nonnull final Integer code,
                                @Nullable final String description,
                                @Nullable final Error cause) {
        super(DOMAIN, code, description, cause);
    }
}
