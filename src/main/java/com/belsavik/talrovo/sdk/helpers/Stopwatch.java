/*
 * Measures elapsed time from System.nanoTime: start() records the instant, and stop() returns the
 * whole milliseconds since then, truncated. Stop does not reset, so repeated calls keep measuring
 * from the same start.
 */
package com.belsavik.talrovo.sdk.helpers;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

public class Stopwatch {
    private final long start;

    private Stopwatch() {
        start = System.nanoTime();
    }

    @Nonnull
    public static Stopwatch start() {
        return new Stopwatch();
    }

    public long stop() {
        long timeSinceStart = System.nanoTime() - start;
        return TimeUnit.NANOSECONDS.toMillis(timeSinceStart);
    }
}
