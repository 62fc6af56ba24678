/*
 * Checks an activation summary's start time against the current time from the CurrentTimeProvider.
 * A ticket counts as recently activated only when that start lies in the window from
 * durationMillis before now up to now.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.state;

import com.belsavik.talrovo.sdk.models.ticket.ActivationSummary;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.util.Date;

import javax.annotation.Nonnull;

/**
 * Tells whether a ticket's current activation began within the given time before now.
 */
public class IsTicketRecentlyActivatedPredicate {

    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;

    public IsTicketRecentlyActivatedPredicate(@Nonnull final CurrentTimeProvider currentTimeProvider) {
        this.currentTimeProvider = currentTimeProvider;
    }

    public boolean isTicketRecentlyActivated(@Nonnull final ActivationSummary activationSummary,
                                             final long durationMillis) {
        final Date activationStart = activationSummary.getActivationStart();
        // No activation start means no current activation, so the answer is false.
        if (activationStart == null) {
            return false;
        }
        // Works only if provide() returns milliseconds on the same clock as Date.getTime().
        // Example: with a duration of 60000 and a start 30000 ms ago the result is true; a start
        // exactly 60000 ms ago gives false, as does a start in the future, which makes the
        // difference negative. A durationMillis of zero or less therefore always gives false.
        final long sinceActivation = currentTimeProvider.provide() - activationStart.getTime();
        return sinceActivation >= 0 && sinceActivation < durationMillis;
    }
}
