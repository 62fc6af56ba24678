/*
 * Returns System.nanoTime, a reading for measuring intervals, not wall-clock time.
 */
package com.belsavik.talrovo.sdk.platform.time;

public class AbsoluteTimeProvider {
    public long provide() {
        return System.nanoTime();
    }
}
