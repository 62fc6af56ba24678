/*
 * Groups a wallet's ticket summaries into four lists (active, inactive, not yet valid and final
 * state), together with a last synchronisation date and an optional next state change date.
 * Instances can only be made through the nested Builder, whose build() requires the
 * synchronisation date and defaults any unset list to empty. The private constructor passes each
 * list through ImmutableLists.copyOf before storing it. Equality and hashing cover all six fields.
 */
package com.belsavik.talrovo.sdk.models.wallet;

import com.belsavik.talrovo.sdk.exception.TalroVoSdkException;
import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class WalletContents {

    @Nonnull
    private final List<TicketSummary> active;

    @Nonnull
    private final List<TicketSummary> inactive;

    @Nonnull
    private final List<TicketSummary> notYetValid;

    @Nonnull
    private final List<TicketSummary> finalState;

    @Nonnull
    private final Date lastSynchronisationDate;

    @Nullable
    private final Date nextStateChangeDate;


    /**
     * Private, so Builder.build() is the only way to create an instance, and its null check on
     * lastSynchronisationDate always runs first.
     */
    private WalletContents(
            @Nonnull final List<TicketSummary> activeTickets,
            @Nonnull final List<TicketSummary> inactiveTickets,
            @Nonnull final List<TicketSummary> notYetValidTickets,
            @Nonnull final List<TicketSummary> finalStateTickets,
            @Nonnull final Date lastSynchronisationDate,
            @Nullable final Date nextStateChangeDate
    ) {
        // Lists go through ImmutableLists.copyOf, while both dates are stored as passed.
        this.active = ImmutableLists.copyOf(activeTickets);
        this.inactive = ImmutableLists.copyOf(inactiveTickets);
        this.notYetValid = ImmutableLists.copyOf(notYetValidTickets);
        this.finalState = ImmutableLists.copyOf(finalStateTickets);
        this.lastSynchronisationDate = lastSynchronisationDate;
        this.nextStateChangeDate = nextStateChangeDate;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final WalletContents that = (WalletContents) o;
        // The lists are compared element by element in order, so the same tickets in a different
        // order give unequal contents.
        return (active.equals(that.active) &&
                inactive.equals(that.inactive) &&
                notYetValid.equals(that.notYetValid) &&
                finalState.equals(that.finalState) &&
                lastSynchronisationDate.equals(that.lastSynchronisationDate) && (

                        (nextStateChangeDate != null && nextStateChangeDate.equals(that.nextStateChangeDate)) ||
                        (nextStateChangeDate == null && that.nextStateChangeDate == null)
                )
        );
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts a null nextStateChangeDate without throwing, and covers the same
        // six fields that equals compares.
        return Objects.hash(active, inactive, notYetValid, finalState, lastSynchronisationDate, nextStateChangeDate);
    }

    @Nonnull
    public List<TicketSummary> getActive() {
        return active;
    }

    @Nonnull
    public List<TicketSummary> getFinalState() {
        return finalState;
    }

    @Nonnull
    public List<TicketSummary> getInactive() {
        return inactive;
    }

    @Nonnull
    public Date getLastSynchronisationDate() {
        return lastSynchronisationDate;
    }

    @Nullable
    public Date getNextStateChangeDate() {
        return nextStateChangeDate;
    }

    @Nonnull
    public List<TicketSummary> getNotYetValid() {
        return notYetValid;
    }


    /**
     * Mutable and reusable: each build() reads the current field values, so calling build() twice
     * with a setter call in between gives two different WalletContents.
     */
    public static class Builder {
        /**
         * Defaults to an empty list so that a wallet built without setActive still has a non-null
         * active list; the other three lists follow the same rule.
         */
        @Nonnull
        private List<TicketSummary> active = Collections.emptyList();
        @Nonnull
        private List<TicketSummary> inactive = Collections.emptyList();
        @Nonnull
        private List<TicketSummary> notYetValid = Collections.emptyList();
        @Nonnull
        private List<TicketSummary> finalState = Collections.emptyList();
        /**
         * Starts as null so that build() can detect that setLastSynchronisationDate was never
         * called.
         */
        @Nullable
        private Date lastSynchronisationDate = null;
        @Nullable
        private Date nextStateChangeDate = null;

        /**
         * Throws TalroVoSdkException when no last synchronisation date was set; all other fields
         * are optional.
         */
        @Nonnull
        public WalletContents build() throws TalroVoSdkException {
            if (lastSynchronisationDate == null) {
                throw new TalroVoSdkException("Cannot create wallet contents with null last synchronisation date.");
            }

            return new WalletContents(
                    active,
                    inactive,
                    notYetValid,
                    finalState,
                    lastSynchronisationDate,
                    nextStateChangeDate
            );
        }

        @Nonnull
        public Builder setActive(@Nonnull final List<TicketSummary> active) {
            // Stores the caller's list reference, which only reaches ImmutableLists.copyOf when
            // build() runs, so changes made to the list before build() show up in the result.
            this.active = active;
            return this;
        }

        @Nonnull
        public Builder setFinalState(@Nonnull final List<TicketSummary> finalState) {
            this.finalState = finalState;
            return this;
        }

        @Nonnull
        public Builder setInactive(@Nonnull final List<TicketSummary> inactive) {
            this.inactive = inactive;
            return this;
        }

        @Nonnull
        public Builder setLastSynchronisationDate(@Nonnull final Date lastSynchronisationDate) {
            this.lastSynchronisationDate = lastSynchronisationDate;
            return this;
        }

        @Nonnull
        public Builder setNextStateChangeDate(@Nullable final Date nextStateChangeDate) {
            // Null is accepted here and clears a previously set date.
            this.nextStateChangeDate = nextStateChangeDate;
            return this;
        }

        @Nonnull
        public Builder setNotYetValid(@Nonnull final List<TicketSummary> notYetValid) {
            this.notYetValid = notYetValid;
            return this;
        }
    }
}
