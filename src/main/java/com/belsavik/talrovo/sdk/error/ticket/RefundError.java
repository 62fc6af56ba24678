package com.belsavik.talrovo.sdk.error.ticket;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors in the "ticket.refund" domain. Code 200 wraps a network failure and 900 any other
 * unexpected one; the constants below are the refund rules themselves.
 */
public class RefundError extends Error {

    public static final String DOMAIN = "ticket.refund";

    /**
     * The ticket is not refundable: it is not in a state that can be refunded, or self-service
     * refunds are not enabled for it.
     */
    public static final Integer CODE_TICKET_NOT_REFUNDABLE = 100;

    /**
     * The server knows no refund group with the ticket's group id.
     */
    public static final Integer CODE_GROUP_NOT_FOUND = 101;

    /**
     * The group ids asked for belong to more than one purchase.
     */
    public static final Integer CODE_GROUP_IDS_BELONG_TO_MULTIPLE_PURCHASES = 102;

    /**
     * The server knows no purchase with the preview's purchase id.
     */
    public static final Integer CODE_PURCHASE_NOT_FOUND = 103;

    /**
     * Another refund of the same purchase is in progress.
     */
    public static final Integer CODE_REFUND_LOCK_CONFLICT = 104;

    /**
     * The preview offers nothing to refund.
     */
    public static final Integer CODE_REFUND_AMOUNT_IS_ZERO_OR_LESS = 105;

    /**
     * The cast picks Error's description constructor. A bare null would match both the description
     * and the underlying-error constructors and would not compile.
     */
    public RefundError(@Nonnull final Integer code) {
        super(DOMAIN, code, (String) null);
    }

    /**
     * cause is kept as the underlying error. With code 200 it holds the network failure, so
     * isNetworkConnectivityError can see it.
     */
    public RefundError(@Nonnull final Integer code,
                       @Nullable final String description,
                       @Nullable final Error cause) {
        super(DOMAIN, code, description, cause);
    }
}
