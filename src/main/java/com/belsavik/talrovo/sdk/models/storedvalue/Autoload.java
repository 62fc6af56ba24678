/*
 * Holds one autoload record as an immutable value. It has an id, a threshold and an amount as
 * Money, an AutoloadStatus, timestamps for creation, last update, last charge and deactivation,
 * and an optional AutoloadDeactivationReason. Fields are set once in the constructor and read
 * through getters, and equals and hashCode cover all nine.
 */
package com.belsavik.talrovo.sdk.models.storedvalue;

import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Autoload {

    @Nonnull
    private final String autoloadId;
    @Nonnull
    private final Money threshold;
    @Nonnull
    private final Money amount;
    @Nonnull
    private final AutoloadStatus status;
    @Nullable
    private final Date lastChargedAt;
    @Nonnull
    private final Date createdAt;
    @Nullable
    private final Date updatedAt;
    @Nullable
    private final Date deactivatedAt;
    @Nullable
    private final AutoloadDeactivationReason deactivationReason;

    /**
     * autoloadId, threshold, amount, status and createdAt are required, while lastChargedAt,
     * updatedAt, deactivatedAt and deactivationReason may be null. The Date arguments are kept as
     * references, so the getters return the same Date objects that were passed in here.
     */
    public Autoload(
            @Nonnull final String autoloadId,
            @Nonnull final Money threshold,
            @Nonnull final Money amount,
            @Nonnull final AutoloadStatus status,
            @Nullable final Date lastChargedAt,
            @Nonnull final Date createdAt,
            @Nullable final Date updatedAt,
            @Nullable final Date deactivatedAt,
            @Nullable final AutoloadDeactivationReason deactivationReason
    ) {
        this.autoloadId = autoloadId;
        this.threshold = threshold;
        this.amount = amount;
        this.status = status;
        this.lastChargedAt = lastChargedAt;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.deactivatedAt = deactivatedAt;
        this.deactivationReason = deactivationReason;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Autoload autoload = (Autoload) o;
        // Every field uses Objects.equals, so the nullable dates and reason compare as equal when
        // both sides are null. Two dates are equal when they hold the same millisecond instant,
        // even if they are different Date objects.
        return Objects.equals(autoloadId, autoload.autoloadId) &&
                Objects.equals(threshold, autoload.threshold) &&
                Objects.equals(amount, autoload.amount) &&
                Objects.equals(status, autoload.status) &&
                Objects.equals(lastChargedAt, autoload.lastChargedAt) &&
                Objects.equals(createdAt, autoload.createdAt) &&
                Objects.equals(updatedAt, autoload.updatedAt) &&
                Objects.equals(deactivatedAt, autoload.deactivatedAt) &&
                Objects.equals(deactivationReason, autoload.deactivationReason);
    }

    @Override
    public int hashCode() {
        // Objects.hash tolerates the four nullable fields, with each null adding a fixed
        // contribution.
        return Objects.hash(
                autoloadId,
                threshold,
                amount,
                status,
                lastChargedAt,
                createdAt,
                updatedAt,
                deactivatedAt,
                deactivationReason
        );
    }

    @Nonnull
    public Money getAmount() {
        return amount;
    }

    @Nonnull
    public String getAutoloadId() {
        return autoloadId;
    }

    @Nonnull
    public Date getCreatedAt() {
        return createdAt;
    }

    @Nullable
    public Date getDeactivatedAt() {
        return deactivatedAt;
    }

    /**
     * Null and UNKNOWN mean different things here:
     * AutoloadDeactivationReason.valueOfOrUnknownOrNull returns null for a null string and UNKNOWN
     * for an unmatched one.
     */
    @Nullable
    public AutoloadDeactivationReason getDeactivationReason() {
        return deactivationReason;
    }

    @Nullable
    public Date getLastChargedAt() {
        return lastChargedAt;
    }

    @Nonnull
    public AutoloadStatus getStatus() {
        return status;
    }

    @Nonnull
    public Money getThreshold() {
        return threshold;
    }

    @Nullable
    public Date getUpdatedAt() {
        return updatedAt;
    }
}
