package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import java.util.function.Consumer;

import javax.annotation.Nonnull;

/**
 * Sets when the ticket is expected to stop being usable: its finalization if it has one, the end
 * of its last activation when no activation is left, else the end of its validity period.
 */
public class ExpectedFinalizationTimestampUpdater implements Consumer<Ticket> {

    @Override
    public void accept(@Nonnull final Ticket ticket) {
        if (ticket.getFinalizationTimestamp() != null) {
            ticket.setExpectedFinalizationTimestamp(ticket.getFinalizationTimestamp());
            return;
        }

        final ActivationDetails activationDetails = ticket.getActivationDetails();
        final Integer maxActivations = activationDetails.getMaxActivations();
        // With no maximum, a ticket is never treated as on its last activation. For example, 3
        // used of a maximum of 3 is the last one.
        final boolean lastActivation = maxActivations != null
                && activationDetails.getActivations() >= maxActivations;
        // On the last activation with no end set yet, the validity end is used instead.
        if (lastActivation && activationDetails.getActivationEndTimestamp() != null) {
            ticket.setExpectedFinalizationTimestamp(activationDetails.getActivationEndTimestamp());
        } else {
            ticket.setExpectedFinalizationTimestamp(ticket.getValidityPeriod().getValidToTimestamp());
        }
    }
}
