package com.belsavik.talrovo.sdk.jobs.ticket.usage_period;

/**
 * The usage period of one ticket: when it starts, when it ends once cut to the ticket's validity,
 * and whether the first activation has started it yet. Before that it is the period an activation
 * made now would start.
 */
public class UsagePeriodCalculationResult {

    private final long startTimestamp;
    private final long expiryTimestamp;
    private final boolean truncatedByExpiry;
    private final boolean started;

    public UsagePeriodCalculationResult(
            final long startTimestamp,
            final long expiryTimestamp,
            final boolean truncatedByExpiry,
            final boolean started) {
        this.startTimestamp = startTimestamp;
        this.expiryTimestamp = expiryTimestamp;
        this.truncatedByExpiry = truncatedByExpiry;
        this.started = started;
    }

    public long getExpiryTimestamp() {
        return expiryTimestamp;
    }

    /**
     * Measured to the cut expiry: start 1000 and a period end of 5000 cut to 3000 give 2000.
     */
    public long getEffectiveDurationMillis() {
        return expiryTimestamp - startTimestamp;
    }

    /**
     * True when the ticket stops being valid before the usage period would have ended.
     */
    public boolean isTruncatedByExpiry() {
        return truncatedByExpiry;
    }

    /**
     * False means the start is the time of the calculation, not of an activation.
     */
    public boolean isStarted() {
        return started;
    }
}
