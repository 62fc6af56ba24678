package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;

import java.util.function.BiConsumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Moves the activation start to the given timestamp when it is later, so the latest known
 * activation is the current one. A null timestamp changes nothing.
 */
public class ActivationStartTimestampUpdater implements BiConsumer<ActivationDetails, Long> {

    @Override
    public void accept(@Nonnull final ActivationDetails activationDetails, @Nullable final Long timestamp) {
        final Long current = activationDetails.getActivationStartTimestamp();
        // Only a strictly later timestamp replaces the start. Applying the same or an older
        // activation again leaves it as it is.
        if (timestamp != null && (current == null || timestamp > current)) {
            activationDetails.setActivationStartTimestamp(timestamp);
        }
    }
}
