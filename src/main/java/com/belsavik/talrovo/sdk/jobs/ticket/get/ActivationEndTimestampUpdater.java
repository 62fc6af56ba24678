package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;

import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Sets when the current activation ends: its start plus the activation duration, but never later
 * than the given end of the validity period. Without an activation start there is no end.
 */
public class ActivationEndTimestampUpdater implements BiConsumer<ActivationDetails, Long> {

    @Override
    public void accept(@Nonnull final ActivationDetails activationDetails, @Nullable final Long validToTimestamp) {
        final Long activationStart = activationDetails.getActivationStartTimestamp();
        // With no start there is nothing to measure from, so any earlier end is cleared.
        if (activationStart == null) {
            activationDetails.setActivationEndTimestamp(null);
            return;
        }

        // For example, a start of 1,000,000 ms and 30 minutes gives 1,000,000 + 1,800,000 =
        // 2,800,000.
        long activationEnd = activationStart
                + TimeUnit.MINUTES.toMillis(activationDetails.getActivationDurationMinutes());
        // A null validity end leaves the computed end uncapped.
        if (validToTimestamp != null) {
            activationEnd = Math.min(activationEnd, validToTimestamp);
        }
        activationDetails.setActivationEndTimestamp(activationEnd);
    }
}
