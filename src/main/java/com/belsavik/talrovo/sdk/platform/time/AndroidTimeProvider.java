/*
 * Supplies the current time by reading the device's system clock directly.
 */
package com.belsavik.talrovo.sdk.platform.time;

/**
 * The device's wall clock.
 */
public class AndroidTimeProvider implements CurrentTimeProvider {

    @Override
    public long provide() {
        return System.currentTimeMillis();
    }
}
