package com.belsavik.talrovo.sdk.exception;

/**
 * Thrown when no SDK instance was built for the brand and environment asked for.
 */
public class MissingSDKException extends TalroVoSdkException {

    /**
     * The message should name the brand and environment that have no SDK instance.
     */
    public MissingSDKException(String message) {
        super(message);
    }
}
