package com.belsavik.talrovo.sdk.jobs.ticket_activation.activate;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import javax.annotation.Nonnull;

/**
 * Tells whether a ticket may be activated once more. A ticket without a maximum may be activated
 * any number of times.
 */
public class HasRemainingActivationsPredicate {

    public boolean test(@Nonnull final Ticket ticket) {
        final ActivationDetails activationDetails = ticket.getActivationDetails();
        final Integer maxActivations = activationDetails.getMaxActivations();
        // With a maximum of 3, a ticket activated twice passes and one activated three times
        // fails. A maximum of 0 never passes.
        return maxActivations == null || activationDetails.getActivations() < maxActivations;
    }
}
