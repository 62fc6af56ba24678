package com.belsavik.talrovo.sdk;

/**
 * Build-time switches of the SDK.
 */
public final class Build {
    /**
     * No instances; the class only holds constants.
     */
    private Build() {
    }

    /**
     * Whether the SDK writes its own debug, warning and error lines to the Android log.
     */
    public static final boolean LOGGING_ENABLED = true;
}
