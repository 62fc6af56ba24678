/*
 * Holds one ticket's id together with its ActivationSummary and an optional UsagePeriodSummary,
 * all fixed at construction in final fields. Equality and hashing take all three fields, so two
 * previews match only when every part matches.
 */
package com.belsavik.talrovo.sdk.models.ticket_activation;

import com.belsavik.talrovo.sdk.models.ticket.ActivationSummary;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TicketActivationPreview {

    @Nonnull
    private final String ticketId;

    @Nonnull
    private final ActivationSummary activationSummary;

    /**
     * May be null, and two previews that both have a null summary still compare equal.
     */
    @Nullable
    private final UsagePeriodSummary usagePeriodSummary;

    public TicketActivationPreview(
            @Nonnull final String ticketId,
            @Nonnull final ActivationSummary activationSummary,
            @Nullable final UsagePeriodSummary usagePeriodSummary
    ) {
        this.ticketId = ticketId;
        this.activationSummary = activationSummary;
        this.usagePeriodSummary = usagePeriodSummary;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass() rather than using instanceof means a subclass instance never equals
        // a TicketActivationPreview, even when its fields are the same.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final TicketActivationPreview that = (TicketActivationPreview) o;
        // Objects.equals is used even for the @Nonnull fields, so a null passed in despite the
        // annotation is compared without throwing.
        return (Objects.equals(ticketId, that.ticketId) &&
                Objects.equals(activationSummary, that.activationSummary) &&
                Objects.equals(usagePeriodSummary, that.usagePeriodSummary)
        );
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal previews share a hash code.
        return Objects.hash(ticketId, activationSummary, usagePeriodSummary);
    }

    @Nonnull
    public ActivationSummary getActivationSummary() {
        return activationSummary;
    }

    @Nonnull
    public String getTicketId() {
        return ticketId;
    }

    @Nullable
    public UsagePeriodSummary getUsagePeriodSummary() {
        return usagePeriodSummary;
    }
}
