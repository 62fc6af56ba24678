package com.talrovo.cordova.usecases;

/**
 * Error messages that the use cases send to JS when the action's JSON can't be read or written.
 */
public final class Constants {

    public static final String ERROR_READING_JSON = "ERROR_READING_JSON";
    public static final String ERROR_CREATING_JSON = "Error creating JSON";

    /**
     * Holds constants only, so the private constructor stops anyone creating an instance.
     */
    private Constants() {
    }
}
