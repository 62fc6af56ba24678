/*
 * Builds the public ActivationSummary for a ticket by copying its activation details field by
 * field. The three activation timestamps are turned into dates through SafeConversionUtils. The
 * ticket is only read.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.helpers.SafeConversionUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.models.ticket.ActivationSummary;

import javax.annotation.Nonnull;

/**
 * Makes the public summary of a ticket's activations from its activation details.
 */
public class ActivationSummaryFactory {

    /**
     * Converts the activation timestamps into the summary's date values.
     */
    @Nonnull
    private final SafeConversionUtils safeConversionUtils;

    public ActivationSummaryFactory(@Nonnull final SafeConversionUtils safeConversionUtils) {
        this.safeConversionUtils = safeConversionUtils;
    }

    @Nonnull
    public ActivationSummary create(@Nonnull final Ticket ticket) {
        final ActivationDetails activationDetails = ticket.getActivationDetails();
        // The stored activation end is copied, not computed here, so the summary shows whatever
        // end the updaters last set. activationsUsed is the count made so far, not the count
        // remaining; for example, 2 of a maximum of 5 is shown as 2 and 5.
        return ActivationSummary.builder()
                .activationsUsed(activationDetails.getActivations())
                .maxActivations(activationDetails.getMaxActivations())
                .activationDuration(activationDetails.getActivationDurationMinutes())
                .firstActivated(safeConversionUtils.getSafeDateFromTimestamp(
                        activationDetails.getFirstActivationTimestamp()))
                .activationStart(safeConversionUtils.getSafeDateFromTimestamp(
                        activationDetails.getActivationStartTimestamp()))
                .activationEnd(safeConversionUtils.getSafeDateFromTimestamp(
                        activationDetails.getActivationEndTimestamp()))
                .disclaimer(activationDetails.getActivationDisclaimer())
                .eligibleForImplicitActivation(activationDetails.isImplicitActivation())
                .build();
    }
}
