package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;

import java.util.function.BiConsumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Moves the first activation to the given timestamp when it is earlier. A null timestamp changes
 * nothing.
 */
public class FirstActivationTimestampUpdater implements BiConsumer<ActivationDetails, Long> {

    @Override
    public void accept(@Nonnull final ActivationDetails activationDetails, @Nullable final Long timestamp) {
        final Long current = activationDetails.getFirstActivationTimestamp();
        // Only a strictly earlier timestamp replaces the first activation, so it only ever moves
        // back in time.
        if (timestamp != null && (current == null || timestamp < current)) {
            activationDetails.setFirstActivationTimestamp(timestamp);
        }
    }
}
