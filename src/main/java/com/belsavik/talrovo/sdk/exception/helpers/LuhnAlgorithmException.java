package com.belsavik.talrovo.sdk.exception.helpers;

/**
 * Thrown when a card number holds a character that is not a digit, so its check digit cannot be
 * computed.
 */
public class LuhnAlgorithmException extends Exception {

    /**
     * The message should say which input could not be read.
     */
    public LuhnAlgorithmException(String message) {
        super(message);
    }
}
