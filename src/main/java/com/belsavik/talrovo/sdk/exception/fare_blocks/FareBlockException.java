package com.belsavik.talrovo.sdk.exception.fare_blocks;

/**
 * Wraps whatever went wrong while matching a ticket against the fare block rules, so that it can
 * be logged as an SDK exception.
 */
public class FareBlockException extends Exception {

    /**
     * The message is always the same; the details stay in the cause.
     */
    public FareBlockException(final Throwable cause) {
        super("Failed matching fare blocks", cause);
    }
}
