/*
 * Immutable value object for one entitlement. The constructor stores ten values without checks,
 * getters return them unchanged, and equals and hashCode use all ten, so two summaries match only
 * when id, proof, dates, flag, restriction, display fields and status all agree. The non-null
 * annotations on the Integer, Boolean, String and status fields are not enforced here; the caller
 * building a summary supplies those values.
 */
package com.belsavik.talrovo.sdk.models.account;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An entitlement of the logged-in account (or of one of its tokens) to the products of a product
 * restriction, such as a concession, with the proof it was granted on.
 */
public class EntitlementSummary {

    /**
     * Compared by value through Objects.equals, so two equal ids held in distinct Integer objects
     * still match.
     */
    @Nonnull
    private final Integer entitlementId;
    @Nullable
    private final String proofId;
    @Nullable
    private final Date creationDate;
    @Nullable
    private final Date expirationDate;
    @Nonnull
    private final Boolean enabled;
    @Nonnull
    private final String productRestrictionName;
    @Nullable
    private final Integer productRestrictionId;
    @Nullable
    private final String displayName;
    /**
     * EntitlementStatus.parse turns a missing or unrecognised status string into UNKNOWN, so a
     * parsed status is never null and can be compared with == as equals does.
     */
    @Nonnull
    private final EntitlementStatus status;
    @Nullable
    private final String displayStyle;

    /**
     * Assigns arguments in parameter order. Two Integer parameters (entitlementId first,
     * productRestrictionId seventh) and four String parameters share types, so swapping, say,
     * proofId and displayName compiles and only shows up in the data.
     */
    public EntitlementSummary(@Nonnull final Integer entitlementId,
                              @Nullable final String proofId,
                              @Nullable final Date creationDate,
                              @Nullable final Date expirationDate,
                              @Nonnull final Boolean enabled,
                              @Nonnull final String productRestrictionName,
                              @Nullable final Integer productRestrictionId,
                              @Nullable final String displayName,
                              @Nonnull final EntitlementStatus status,
                              @Nullable final String displayStyle) {
        this.entitlementId = entitlementId;
        this.proofId = proofId;
        this.creationDate = creationDate;
        this.expirationDate = expirationDate;
        this.enabled = enabled;
        this.productRestrictionName = productRestrictionName;
        this.productRestrictionId = productRestrictionId;
        this.displayName = displayName;
        this.status = status;
        this.displayStyle = displayStyle;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final EntitlementSummary that = (EntitlementSummary) o;
        // For each nullable field, null on both sides counts as equal. status is compared by
        // identity, which for enum constants is the same as comparing by value.
        return Objects.equals(entitlementId, that.entitlementId)
                && Objects.equals(proofId, that.proofId)
                && Objects.equals(creationDate, that.creationDate)
                && Objects.equals(expirationDate, that.expirationDate)
                && Objects.equals(enabled, that.enabled)
                && Objects.equals(productRestrictionName, that.productRestrictionName)
                && Objects.equals(productRestrictionId, that.productRestrictionId)
                && Objects.equals(displayName, that.displayName)
                && status == that.status
                && Objects.equals(displayStyle, that.displayStyle);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal summaries share a hash code.
        // When adding a field, keep both methods in step.
        return Objects.hash(entitlementId, proofId, creationDate, expirationDate, enabled,
                productRestrictionName, productRestrictionId, displayName, status, displayStyle);
    }

    @Nullable
    public Date getCreationDate() {
        return creationDate;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public String getDisplayStyle() {
        return displayStyle;
    }

    @Nonnull
    public Integer getEntitlementId() {
        return entitlementId;
    }

    @Nullable
    public Date getExpirationDate() {
        return expirationDate;
    }

    @Nullable
    public Integer getProductRestrictionId() {
        return productRestrictionId;
    }

    @Nonnull
    public String getProductRestrictionName() {
        return productRestrictionName;
    }

    @Nullable
    public String getProofId() {
        return proofId;
    }

    @Nonnull
    public EntitlementStatus getStatus() {
        return status;
    }

    /**
     * Returns the boxed Boolean as stored. A caller unboxing it into a boolean relies on the
     * constructor having been given a non-null value.
     */
    @Nonnull
    public Boolean isEnabled() {
        return enabled;
    }
}
