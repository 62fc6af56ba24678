/*
 * Decides, for one ticket under one configuration, whether the ticket is marked as selected for
 * validation, and reads the current time only when test runs. The Factory holds the time provider,
 * so callers supply only the configuration and the ticket, and update keeps a predicate's ticket
 * while swapping in a new configuration. Equality and hashing cover the configuration and the
 * ticket but not the time provider.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.state;

import com.belsavik.talrovo.sdk.internal.models.ticket.SelectedForValidationConfiguration;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Tells whether an active ticket is to be marked as selected for validation: its activation is
 * not yet synced and the configuration marks such tickets, or it was activated within the
 * configuration's recent activation duration.
 */
public class SelectedForValidationPredicate {

    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;
    @Nonnull
    private final SelectedForValidationConfiguration configuration;
    @Nonnull
    private final Ticket ticket;

    SelectedForValidationPredicate(@Nonnull final CurrentTimeProvider currentTimeProvider,
                                   @Nonnull final SelectedForValidationConfiguration configuration,
                                   @Nonnull final Ticket ticket) {
        this.currentTimeProvider = currentTimeProvider;
        this.configuration = configuration;
        this.ticket = ticket;
    }

    /**
     * The checks run in order. An inactive ticket is never selected, whatever the configuration
     * says. Otherwise an unsynced activation selects the ticket when the configuration allows it.
     * Failing both, the recent activation window decides. A ticket with no activation start is not
     * selected.
     */
    public boolean test() {
        if (!ticket.getState().isActive()) {
            return false;
        }
        if (configuration.isUnsyncedActivationEnabled() && ticket.hasUnsyncedActivations()) {
            return true;
        }
        final Long activationStart = ticket.getActivationDetails().getActivationStartTimestamp();
        // The duration is scaled from seconds to the millisecond timestamps, and the comparison is
        // strict. With 120 seconds (120000) and a start at 1000000, a time of 1100000 gives 100000
        // < 120000, so the ticket is selected; at 1120000 the difference equals the limit, so it
        // is not.
        return activationStart != null && currentTimeProvider.provide() - activationStart
                < configuration.getRecentActivationDurationInSeconds() * 1000;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final SelectedForValidationPredicate that = (SelectedForValidationPredicate) o;
        // The time provider is left out, so two predicates for the same configuration and ticket
        // compare equal whatever clock each one uses.
        return configuration.equals(that.configuration) && ticket.equals(that.ticket);
    }

    @Override
    public int hashCode() {
        return Objects.hash(configuration, ticket);
    }

    /**
     * Makes the predicate for a ticket, or for the same ticket under a changed configuration.
     */
    public static class Factory {

        @Nonnull
        private final CurrentTimeProvider currentTimeProvider;

        public Factory(@Nonnull final CurrentTimeProvider currentTimeProvider) {
            this.currentTimeProvider = currentTimeProvider;
        }

        @Nonnull
        public SelectedForValidationPredicate create(
                @Nonnull final SelectedForValidationConfiguration configuration,
                @Nonnull final Ticket ticket) {
            return new SelectedForValidationPredicate(currentTimeProvider, configuration, ticket);
        }

        @Nonnull
        public SelectedForValidationPredicate update(
                @Nonnull final SelectedForValidationPredicate predicate,
                @Nonnull final SelectedForValidationConfiguration configuration) {
            // The ticket comes from the given predicate, so only the configuration changes.
            return new SelectedForValidationPredicate(currentTimeProvider, configuration, predicate.ticket);
        }
    }
}
