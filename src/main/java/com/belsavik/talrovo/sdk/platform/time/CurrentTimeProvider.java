package com.belsavik.talrovo.sdk.platform.time;

/**
 * Source of the current time, so jobs can be run against a chosen clock.
 */
public interface CurrentTimeProvider {

    /**
     * @return The current time in milliseconds since the Unix epoch.
     */
    long provide();
}
