/*
 * Immutable record of one pass: a name, a creation reason, an optional partner id and name, and a
 * start and end date, with value equality over all six fields. The dates are kept as the given
 * java.util.Date instances. Because Date is mutable, changing one afterwards changes this pass's
 * equality and hash code.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PassInternal {

    @Nonnull
    private final String name;
    @Nonnull
    private final String creationReason;
    @Nullable
    private final String partnerId;
    @Nullable
    private final String partnerName;
    /**
     * Set from the fifth constructor argument, which comes before startDate, so callers must pass
     * the end date first.
     */
    @Nonnull
    private final Date endDate;
    @Nonnull
    private final Date startDate;

    /**
     * The argument order is end date, then start date, and swapping them still compiles because
     * both parameters are Date.
     */
    public PassInternal(@Nonnull final String name,
            @Nonnull final String creationReason,
            @Nullable final String partnerId,
            @Nullable final String partnerName,
            @Nonnull final Date endDate,
            @Nonnull final Date startDate) {
        this.name = name;
        this.creationReason = creationReason;
        this.partnerId = partnerId;
        this.partnerName = partnerName;
        this.endDate = endDate;
        this.startDate = startDate;
    }

    @Nonnull
    public String getCreationReason() {
        return creationReason;
    }

    @Nonnull
    public Date getEndDate() {
        return endDate;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Nullable
    public String getPartnerId() {
        return partnerId;
    }

    @Nullable
    public String getPartnerName() {
        return partnerName;
    }

    @Nonnull
    public Date getStartDate() {
        return startDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PassInternal that = (PassInternal) o;
        // Date.equals compares millisecond instants, so two distinct Date objects for the same
        // moment count as equal.
        return Objects.equals(name, that.name)
                && Objects.equals(creationReason, that.creationReason)
                && Objects.equals(partnerId, that.partnerId)
                && Objects.equals(partnerName, that.partnerName)
                && Objects.equals(endDate, that.endDate)
                && Objects.equals(startDate, that.startDate);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, and null partner fields contribute
        // zero.
        return Objects.hash(name, creationReason, partnerId, partnerName, endDate, startDate);
    }
}
