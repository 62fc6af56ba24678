package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;

import java.util.function.BiConsumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Raises the activation count to the given count when it is higher; a count is never lowered, as
 * an activation once made stays made. A null count changes nothing.
 */
public class ActivationsCountUpdater implements BiConsumer<ActivationDetails, Integer> {

    @Override
    public void accept(@Nonnull final ActivationDetails activationDetails, @Nullable final Integer count) {
        // Taking the larger count means an equal or older count changes nothing. For example, a
        // count of 2 over a stored 3 stays 3.
        if (count != null && count > activationDetails.getActivations()) {
            activationDetails.setActivations(count);
        }
    }
}
