package com.belsavik.talrovo.sdk.exception;

/**
 * Thrown when the SDK cannot be set up or a model cannot be built from what it was given. It is
 * unchecked, so it passes through the builders and service locators that raise it.
 */
public class TalroVoSdkException extends RuntimeException {

    /**
     * Use this form when there is no underlying exception to chain.
     */
    public TalroVoSdkException(String message) {
        super(message);
    }

    /**
     * Keeps the exception that caused the failure as the cause.
     */
    public TalroVoSdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
