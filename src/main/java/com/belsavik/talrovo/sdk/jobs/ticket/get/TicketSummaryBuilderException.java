package com.belsavik.talrovo.sdk.jobs.ticket.get;

import javax.annotation.Nonnull;

/**
 * Thrown when a TicketSummary is built without one of the values every summary has.
 */
public class TicketSummaryBuilderException extends Exception {

    /**
     * This exception is checked, so every caller of build() must handle it or declare it.
     */
    public TicketSummaryBuilderException(@Nonnull final String message) {
        super(message);
    }
}
