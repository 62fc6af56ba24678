/*
 * Adds an increment to the activation count, where ActivationsCountUpdater only raises the count
 * to a given value.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;

import java.util.function.BiConsumer;

import javax.annotation.Nonnull;

/**
 * Adds the given number of activations to the count.
 */
public class ActivationsCountIncrementer implements BiConsumer<ActivationDetails, Integer> {

    @Override
    public void accept(@Nonnull final ActivationDetails activationDetails, @Nonnull final Integer increment) {
        // The increment is unboxed, so it must not be null; for example, a count of 2 plus 1 gives
        // 3.
        activationDetails.setActivations(activationDetails.getActivations() + increment);
    }
}
