package com.belsavik.talrovo.sdk.models.ticket;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * What a ticket's usage period means for its rider now: whether the ticket has one, whether it is
 * within it, how long it lasts and when it ends, and which warning to show before an activation.
 * For a ticket without a usage period the expiry date is the end of its validity.
 */
public class UsagePeriodInfo {

    private final boolean usagePeriodTicket;
    private final boolean inUsagePeriod;
    /**
     * Fixed when the object is built. For a period that has not started, it is measured from that
     * moment, so it does not shrink as time passes. Built at 10:00 with expiry at 12:00, it holds
     * 7,200,000.
     */
    private final long effectiveDurationMillis;
    @Nonnull private final Date expiryDate;
    private final boolean durationWarningNeeded;
    private final boolean useItOrLoseItWarningNeeded;

    public UsagePeriodInfo(
            final boolean usagePeriodTicket,
            final boolean inUsagePeriod,
            final long effectiveDurationMillis,
            @Nonnull final Date expiryDate,
            final boolean durationWarningNeeded,
            final boolean useItOrLoseItWarningNeeded) {
        this.usagePeriodTicket = usagePeriodTicket;
        this.inUsagePeriod = inUsagePeriod;
        this.effectiveDurationMillis = effectiveDurationMillis;
        // Copied in so that later changes to the caller's Date do not reach this object. A null
        // expiryDate throws NullPointerException here.
        this.expiryDate = new Date(expiryDate.getTime());
        this.durationWarningNeeded = durationWarningNeeded;
        this.useItOrLoseItWarningNeeded = useItOrLoseItWarningNeeded;
    }

    public boolean isUsagePeriodTicket() {
        return usagePeriodTicket;
    }

    /**
     * True while the usage period runs, and before it has started.
     */
    public boolean isInUsagePeriod() {
        return inUsagePeriod;
    }

    /**
     * The length of the usage period from its start, or from now when it has not started, to its
     * expiry.
     */
    public long getEffectiveDurationMillis() {
        return effectiveDurationMillis;
    }

    @Nonnull
    public Date getExpiryDate() {
        // Copied out so that a caller cannot change the stored date, which keeps equals and
        // hashCode stable.
        return new Date(expiryDate.getTime());
    }

    /**
     * True before the first activation, which starts a usage period of the effective duration.
     */
    public boolean isDurationWarningNeeded() {
        return durationWarningNeeded;
    }

    /**
     * True while a started usage period runs: the ticket expires at the expiry date whether it is
     * used or not.
     */
    public boolean isUseItOrLoseItWarningNeeded() {
        return useItOrLoseItWarningNeeded;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final UsagePeriodInfo that = (UsagePeriodInfo) o;
        // Date.equals compares millisecond times, so expiry dates built from the same instant are
        // equal.
        return usagePeriodTicket == that.usagePeriodTicket
                && inUsagePeriod == that.inUsagePeriod
                && effectiveDurationMillis == that.effectiveDurationMillis
                && expiryDate.equals(that.expiryDate)
                && durationWarningNeeded == that.durationWarningNeeded
                && useItOrLoseItWarningNeeded == that.useItOrLoseItWarningNeeded;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares.
        return Objects.hash(usagePeriodTicket, inUsagePeriod, effectiveDurationMillis, expiryDate,
                durationWarningNeeded, useItOrLoseItWarningNeeded);
    }
}
