package com.belsavik.talrovo.sdk.internal.models.ticket;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The state of a ticket. The server sends it under its broker name, and the device recalculates
 * the non-final states from the clock and the activations (see CalculateTicketStateFunction).
 * Final states never change again.
 */
public enum TicketState {
    /**
     * Bought, but its validity period has not begun.
     */
    BEFORE_VP("BEFORE_VP", false),
    /**
     * Valid and ready to be activated.
     */
    LIVE("LIVE", false),
    /**
     * Valid, but not usable now, e.g. outside its fare blocks or its usage period.
     */
    LIVE_UNUSABLE("LIVE_UNUSABLE", false),
    /**
     * Activated and usable for travel.
     */
    ACTIVE("ACTIVE", false),
    /**
     * The four final states. isFinalized gives true only for these.
     */
    USED("USED", true),
    EXPIRED("EXPIRED", true),
    CANCELLED("CANCELLED", true),
    REFUNDED("REFUNDED", true),
    /**
     * A state this SDK does not know; such tickets are kept but not shown.
     */
    UNKNOWN("UNKNOWN", false);

    @Nonnull
    private final String brokerName;
    /**
     * This is true only for USED, EXPIRED, CANCELLED and REFUNDED.
     */
    private final boolean finalized;

    TicketState(@Nonnull final String brokerName, final boolean finalized) {
        this.brokerName = brokerName;
        this.finalized = finalized;
    }

    /**
     * The state for a broker name; null and any name this SDK does not know give UNKNOWN.
     */
    @Nonnull
    public static TicketState parse(@Nullable final String brokerName) {
        // The match is exact and case-sensitive. A null name never equals a broker name, so it
        // falls through to UNKNOWN.
        for (final TicketState state : values()) {
            if (state.brokerName.equals(brokerName)) {
                return state;
            }
        }
        return UNKNOWN;
    }

    @Nonnull
    public String getBrokerName() {
        return brokerName;
    }

    public boolean isFinalized() {
        return finalized;
    }

    public boolean isActive() {
        return this == ACTIVE;
    }

    /**
     * This is true for both LIVE and LIVE_UNUSABLE, so an unusable ticket still counts as live.
     */
    public boolean isLive() {
        return this == LIVE || this == LIVE_UNUSABLE;
    }

    public boolean isBeforeValidityPeriod() {
        return this == BEFORE_VP;
    }
}
