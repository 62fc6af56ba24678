/*
 * Describes a usage period with an optional calculated expiry date, two durations in milliseconds
 * and a flag for truncation by expiry, all in final fields. The constructor stores the values as
 * given, with no check on the sign of either duration or on how the two relate. Equality and
 * hashing take all four fields.
 */
package com.belsavik.talrovo.sdk.models.ticket_activation;

import com.belsavik.talrovo.sdk.helpers.CopyUtils;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nullable;

public class UsagePeriodSummary {

    @Nullable
    private final Date calculatedExpiryDate;
    private final long effectiveDurationInMilliseconds;
    private final long minimumActivationDurationInMilliseconds;
    private final boolean truncatedByExpiry;

    public UsagePeriodSummary(
            @Nullable final Date calculatedExpiryDate,
            final long effectiveDurationInMilliseconds,
            final long minimumActivationDurationInMilliseconds,
            final boolean truncatedByExpiry
    ) {
        this.calculatedExpiryDate = calculatedExpiryDate;
        this.effectiveDurationInMilliseconds = effectiveDurationInMilliseconds;
        this.minimumActivationDurationInMilliseconds = minimumActivationDurationInMilliseconds;
        this.truncatedByExpiry = truncatedByExpiry;
    }

    @Nullable
    public Date getCalculatedExpiryDate() {
        // Hands back the result of CopyUtils.nullableCopyOf rather than the stored field itself.
        return CopyUtils.nullableCopyOf(calculatedExpiryDate);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final UsagePeriodSummary that = (UsagePeriodSummary) o;
        // The date is compared by Date.equals through Objects.equals, and the longs and the
        // boolean are compared with ==. For example, durations of 60000 and 60000 match, but 60000
        // and 60001 do not.
        return (
                Objects.equals(calculatedExpiryDate, that.calculatedExpiryDate) &&
                effectiveDurationInMilliseconds == that.effectiveDurationInMilliseconds &&
                minimumActivationDurationInMilliseconds == that.minimumActivationDurationInMilliseconds &&
                truncatedByExpiry == that.truncatedByExpiry
        );
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the two longs and the boolean before hashing, and covers the same
        // four fields that equals compares.
        return Objects.hash(
                calculatedExpiryDate,
                effectiveDurationInMilliseconds,
                minimumActivationDurationInMilliseconds,
                truncatedByExpiry
        );
    }

    public long getEffectiveDurationInMilliseconds() {
        return effectiveDurationInMilliseconds;
    }

    public long getMinimumActivationDurationInMilliseconds() {
        return minimumActivationDurationInMilliseconds;
    }

    public boolean isTruncatedByExpiry() {
        return truncatedByExpiry;
    }
}
