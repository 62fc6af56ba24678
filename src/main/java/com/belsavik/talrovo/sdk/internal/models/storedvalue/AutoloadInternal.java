/*
 * Describes one existing autoload: an identifier, threshold and amount Money values, a status
 * string, a creation time, and optional times of last charge, update and deactivation with a
 * reason. Every field is final and set once in the constructor. equals and hashCode compare every
 * field, so a record fetched again with any changed timestamp or status is a different value.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AutoloadInternal {

    @Nonnull
    private final String svaAutoloadId;
    @Nonnull
    private final Money threshold;
    @Nonnull
    private final Money amount;
    @Nonnull
    private final String status;
    /**
     * Null means no value was supplied; the boxed Long keeps that case distinct from zero.
     */
    @Nullable
    private final Long lastChargedAt;
    /**
     * Primitive, so it is always present, unlike the nullable timestamps around it.
     */
    private final long createdAt;
    @Nullable
    private final Long updatedAt;
    @Nullable
    private final Long deactivatedAt;
    @Nullable
    private final String deactivationReason;

    /**
     * The nine parameters follow field order. The four nullable ones may be null, but the Nonnull
     * strings and Money values must not be, because equals calls equals on them directly.
     */
    public AutoloadInternal(@Nonnull final String svaAutoloadId,
                            @Nonnull final Money threshold,
                            @Nonnull final Money amount,
                            @Nonnull final String status,
                            @Nullable final Long lastChargedAt,
                            final long createdAt,
                            @Nullable final Long updatedAt,
                            @Nullable final Long deactivatedAt,
                            @Nullable final String deactivationReason) {
        this.svaAutoloadId = svaAutoloadId;
        this.threshold = threshold;
        this.amount = amount;
        this.status = status;
        this.lastChargedAt = lastChargedAt;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.deactivatedAt = deactivatedAt;
        this.deactivationReason = deactivationReason;
    }

    @Nonnull
    public Money getAmount() {
        return amount;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    @Nullable
    public Long getDeactivatedAt() {
        return deactivatedAt;
    }

    @Nullable
    public String getDeactivationReason() {
        return deactivationReason;
    }

    @Nullable
    public Long getLastChargedAt() {
        return lastChargedAt;
    }

    @Nonnull
    public String getStatus() {
        return status;
    }

    @Nonnull
    public String getSvaAutoloadId() {
        return svaAutoloadId;
    }

    @Nonnull
    public Money getThreshold() {
        return threshold;
    }

    @Nullable
    public Long getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final AutoloadInternal that = (AutoloadInternal) o;
        // createdAt is compared first as a cheap primitive check. The non-null fields then use
        // equals directly, and the nullable ones use Objects.equals so that two nulls count as
        // equal.
        return createdAt == that.createdAt
                && svaAutoloadId.equals(that.svaAutoloadId)
                && threshold.equals(that.threshold)
                && amount.equals(that.amount)
                && status.equals(that.status)
                && Objects.equals(lastChargedAt, that.lastChargedAt)
                && Objects.equals(updatedAt, that.updatedAt)
                && Objects.equals(deactivatedAt, that.deactivatedAt)
                && Objects.equals(deactivationReason, that.deactivationReason);
    }

    @Override
    public int hashCode() {
        return Objects.hash(svaAutoloadId, threshold, amount, status, lastChargedAt, createdAt,
                updatedAt, deactivatedAt, deactivationReason);
    }
}
