package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import javax.annotation.Nonnull;

/**
 * Thrown when payment data cannot be turned into what a request needs: a payment type the request
 * cannot carry, or secure card details that are no longer held for the order.
 */
public class PaymentDataException extends Exception {

    /**
     * Carries only a message and no cause, so callers can report it only through that text.
     */
    public PaymentDataException(@Nonnull final String message) {
        super(message);
    }
}
