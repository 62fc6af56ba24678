/*
 * Wraps each reading of the injected CurrentTimeProvider in a new Date, so the clock can be
 * swapped for a fixed one and every caller gets its own Date to change freely.
 */
package com.belsavik.talrovo.sdk.helpers;

import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.util.Date;

import javax.annotation.Nonnull;

/**
 * The time of the SDK's clock as a Date.
 */
public class CurrentDateProvider {

    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;

    public CurrentDateProvider(@Nonnull final CurrentTimeProvider currentTimeProvider) {
        this.currentTimeProvider = currentTimeProvider;
    }

    @Nonnull
    public Date provide() {
        return new Date(currentTimeProvider.provide());
    }
}
