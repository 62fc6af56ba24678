package com.belsavik.talrovo.sdk.error.ticket;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors in the "ticket.access" domain: reading, saving or deleting tickets and their metadata on
 * the device, or loading a ticket that belongs to another device or account.
 */
public class TicketAccessError extends Error {

    public static final String DOMAIN = "ticket.access";

    /**
     * A stored ticket could not be read or parsed.
     */
    public static final Integer CODE_UNABLE_TO_READ = 100;

    /**
     * A ticket, its critical details or the ticket id list could not be written.
     */
    public static final Integer CODE_UNABLE_TO_SAVE = 101;

    /**
     * A stored ticket could not be deleted.
     */
    public static final Integer CODE_UNABLE_TO_DELETE = 102;

    /**
     * The local tickets metadata (ticket ids, storage version, last sync) could not be read.
     */
    public static final Integer CODE_FAILED_READING_METADATA = 103;

    /**
     * The usage period of an activated ticket could not be worked out.
     */
    public static final Integer CODE_UNABLE_TO_PROCESS_USAGE_PERIOD = 104;

    /**
     * The app lacks the ticket-details entitlement that ticket details need.
     */
    public static final Integer CODE_ENTITLEMENT_REQUIRED = 105;

    /**
     * This form has no cause, so the error ends its chain. It is used where the failure is
     * described by text only.
     */
    public TicketAccessError(@Nonnull final Integer code, @Nullable final String description) {
        super(DOMAIN, code, description);
    }

    /**
     * This form has no description, so toString shows only "ticket.access (code)" and the cause
     * carries the detail.
     */
    public TicketAccessError(@Nonnull final Integer code, @Nullable final Error cause) {
        super(DOMAIN, code, null, cause);
    }

    /**
     * The domain is always "ticket.access". Codes 100 to 105 only mean what the constants above
     * say together with this domain.
     */
    public TicketAccessError(@Nonnull final Integer code,
                             @Nullable final String description,
                             @Nullable final Error cause) {
        super(DOMAIN, code, description, cause);
    }
}
