/*
 * Immutable holder for one account token as the SDK keeps it internally: the constructor stores
 * ten values, the getters return them unchanged, and equals and hashCode compare the same ten
 * fields so instances can be compared or kept in hashed collections. Nothing is validated or
 * copied on the way in, so the nullness annotations are a contract on callers rather than checks,
 * and the two lists stay shared with whoever built them.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import com.belsavik.talrovo.sdk.internal.models.account.Entitlement;
import com.belsavik.talrovo.sdk.models.abt.EMVTokenInfo;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AccountTokenInternal {

    @Nonnull
    private final String tokenId;
    @Nonnull
    private final String travelEligibility;
    @Nonnull
    private final String mediaType;
    @Nullable
    private final String inventoryControlNumber;
    /**
     * Primitive, so it carries no nullness annotation and equals compares it directly with ==.
     */
    private final boolean linkedToStoredValue;
    @Nullable
    private final String hierarchy;
    @Nullable
    private final String label;
    /**
     * Stored as the caller's list reference, so if that list is mutable, changing it later changes
     * this object's equality and hash code.
     */
    @Nonnull
    private final List<Entitlement> entitlements;
    @Nonnull
    private final List<PassInternal> passes;
    @Nullable
    private final EMVTokenInfo emvTokenInfo;

    public AccountTokenInternal(@Nonnull final String tokenId,
            @Nonnull final String travelEligibility,
            @Nonnull final String mediaType,
            @Nullable final String inventoryControlNumber,
            final boolean linkedToStoredValue,
            @Nullable final String hierarchy,
            @Nullable final String label,
            @Nonnull final List<Entitlement> entitlements,
            @Nonnull final List<PassInternal> passes,
            @Nullable final EMVTokenInfo emvTokenInfo) {
        this.tokenId = tokenId;
        this.travelEligibility = travelEligibility;
        this.mediaType = mediaType;
        this.inventoryControlNumber = inventoryControlNumber;
        this.linkedToStoredValue = linkedToStoredValue;
        this.hierarchy = hierarchy;
        this.label = label;
        this.entitlements = entitlements;
        this.passes = passes;
        this.emvTokenInfo = emvTokenInfo;
    }

    @Nullable
    public EMVTokenInfo getEmvTokenInfo() {
        return emvTokenInfo;
    }

    @Nonnull
    public List<Entitlement> getEntitlements() {
        return entitlements;
    }

    @Nullable
    public String getHierarchy() {
        return hierarchy;
    }

    @Nullable
    public String getInventoryControlNumber() {
        return inventoryControlNumber;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Nonnull
    public String getMediaType() {
        return mediaType;
    }

    @Nonnull
    public List<PassInternal> getPasses() {
        return passes;
    }

    @Nonnull
    public String getTokenId() {
        return tokenId;
    }

    @Nonnull
    public String getTravelEligibility() {
        return travelEligibility;
    }

    public boolean isLinkedToStoredValue() {
        return linkedToStoredValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Using getClass rather than instanceof means a subclass instance never equals an
        // AccountTokenInternal, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AccountTokenInternal that = (AccountTokenInternal) o;
        // The boolean is tested first, so a mismatch there skips the string and list comparisons.
        // The @Nonnull fields call their own equals and rely on the annotation contract, the
        // nullable fields go through Objects.equals, and the two lists match only when they hold
        // equal elements in the same order.
        return linkedToStoredValue == that.linkedToStoredValue
                && tokenId.equals(that.tokenId)
                && travelEligibility.equals(that.travelEligibility)
                && mediaType.equals(that.mediaType)
                && Objects.equals(inventoryControlNumber, that.inventoryControlNumber)
                && Objects.equals(hierarchy, that.hierarchy)
                && Objects.equals(label, that.label)
                && entitlements.equals(that.entitlements)
                && passes.equals(that.passes)
                && Objects.equals(emvTokenInfo, that.emvTokenInfo);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal tokens share a hash code. The
        // boolean is boxed, and a null field contributes zero.
        return Objects.hash(
                tokenId,
                travelEligibility,
                mediaType,
                inventoryControlNumber,
                linkedToStoredValue,
                hierarchy,
                label,
                entitlements,
                passes,
                emvTokenInfo);
    }
}
