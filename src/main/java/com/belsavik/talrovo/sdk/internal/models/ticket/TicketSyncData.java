/*
 * Carries the device's report for one ticket in a sync request as an immutable value of five
 * nullable fields, any of which may be absent. Equality and hash code compare all five with
 * null-safe checks, so two reports that leave out the same fields still compare equal.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * What the device reports about one ticket in a sync request: the activations made on the device
 * and not yet uploaded, the ticket's state and how many uses it has left (-1 for unlimited).
 */
public class TicketSyncData {
    /**
     * Both lists are stored by reference without copying, so a caller that changes them afterwards
     * also changes this report and its hash.
     */
    @Nullable private final List<Long> activationStarts;
    @Nullable private final List<TicketActivationSyncData> activations;
    @Nullable private final String eTicketNumber;
    @Nullable private final String state;
    /**
     * Boxed so that it can be null when no count is sent, which is a different value from -1.
     */
    @Nullable private final Integer uses;

    public TicketSyncData(@Nullable final List<Long> activationStarts,
                          @Nullable final List<TicketActivationSyncData> activations,
                          @Nullable final String eTicketNumber,
                          @Nullable final String state,
                          @Nullable final Integer uses) {
        this.activationStarts = activationStarts;
        this.activations = activations;
        this.eTicketNumber = eTicketNumber;
        this.state = state;
        this.uses = uses;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TicketSyncData that = (TicketSyncData) o;
        // List equality is order-sensitive, so the same activations in another order make two
        // reports unequal.
        return Objects.equals(activationStarts, that.activationStarts) &&
                Objects.equals(activations, that.activations) &&
                Objects.equals(eTicketNumber, that.eTicketNumber) &&
                Objects.equals(state, that.state) &&
                Objects.equals(uses, that.uses);
    }

    @Override
    public int hashCode() {
        return Objects.hash(activationStarts, activations, eTicketNumber, state, uses);
    }

    @Nullable
    public List<Long> getActivationStarts() {
        return activationStarts;
    }

    @Nullable
    public List<TicketActivationSyncData> getActivations() {
        return activations;
    }

    @Nullable
    public String geteTicketNumber() {
        return eTicketNumber;
    }

    @Nullable
    public String getState() {
        return state;
    }

    @Nullable
    public Integer getUses() {
        return uses;
    }
}
