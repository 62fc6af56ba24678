/*
 * Holds one pass: a required name, creation reason, start date and end date, plus an optional
 * partner name, with value equality over all five fields.
 */
package com.belsavik.talrovo.sdk.models.abt;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Pass {
    @Nonnull
    private final String name;

    @Nonnull
    private final String creationReason;

    @Nullable
    private final String partnerName;

    @Nonnull
    private final Date endDate;

    @Nonnull
    private final Date startDate;

    /**
     * The constructor takes endDate before startDate. Both are java.util.Date, so swapping them
     * compiles, and nothing here checks that the start comes before the end.
     */
    public Pass(
            @Nonnull final String name,
            @Nonnull final String creationReason,
            @Nullable final String partnerName,
            @Nonnull final Date endDate,
            @Nonnull final Date startDate
    ) {
        this.name = name;
        this.creationReason = creationReason;
        this.partnerName = partnerName;
        // The Date objects are kept as passed. Since java.util.Date is mutable, a caller that
        // changes one after construction also changes this pass's equality and hash code.
        this.endDate = endDate;
        this.startDate = startDate;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Pass pass = (Pass) o;
        // Dates are matched with Date.equals, which compares millisecond times. Two passes built
        // from distinct Date objects holding the same instant are therefore equal.
        return Objects.equals(name, pass.name) &&
                Objects.equals(creationReason, pass.creationReason) &&
                Objects.equals(partnerName, pass.partnerName) &&
                Objects.equals(endDate, pass.endDate) &&
                Objects.equals(startDate, pass.startDate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, creationReason, partnerName, endDate, startDate);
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
    public String getPartnerName() {
        return partnerName;
    }

    @Nonnull
    public Date getStartDate() {
        return startDate;
    }
}
