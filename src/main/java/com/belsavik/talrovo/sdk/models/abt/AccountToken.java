/*
 * Carries one account token. It holds required id, travel eligibility and media type strings, an
 * optional inventory number, hierarchy and label, two flags, entitlement summaries, passes, and
 * optional EMVTokenInfo details. The constructor stores every value once, and getters read them
 * back. Equals and hashCode cover all eleven fields, so two tokens with the same id but different
 * pass lists are unequal.
 */
package com.belsavik.talrovo.sdk.models.abt;

import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AccountToken {
    @Nonnull
    private final String tokenId;

    @Nonnull
    private final String travelEligibility;

    @Nonnull
    private final String mediaType;

    @Nullable
    private final String inventoryControlNumber;

    private final boolean linkedToStoredValue;

    private final boolean primaryTapAndRideToken;

    @Nullable
    private final String hierarchy;

    @Nullable
    private final String label;

    @Nonnull
    private final List<EntitlementSummary> entitlements;

    @Nonnull
    private final List<Pass> passes;

    /**
     * This field shares its name with its type. In expressions the bare name EMVTokenInfo refers
     * to the field, while in type positions such as the getter's return type it still names the
     * class.
     */
    @Nullable
    private final EMVTokenInfo EMVTokenInfo;

    /**
     * Argument order matters. The two booleans (linked to stored value, then primary tap-and-ride)
     * sit side by side, as do the nullable hierarchy and label strings, so swapping either pair
     * compiles without error.
     */
    public AccountToken(
            @Nonnull final String tokenId,
            @Nonnull final String travelEligibility,
            @Nonnull final String mediaType,
            @Nullable final String inventoryControlNumber,
            final boolean linkedToStoredValue,
            final boolean primaryTapAndRideToken,
            @Nullable final String hierarchy,
            @Nullable final String label,
            @Nonnull final List<EntitlementSummary> entitlements,
            @Nonnull final List<Pass> passes,
            @Nullable final EMVTokenInfo EMVTokenInfo
    ) {
        this.tokenId = tokenId;
        this.travelEligibility = travelEligibility;
        this.mediaType = mediaType;
        this.inventoryControlNumber = inventoryControlNumber;
        this.linkedToStoredValue = linkedToStoredValue;
        this.primaryTapAndRideToken = primaryTapAndRideToken;
        this.hierarchy = hierarchy;
        this.label = label;
        this.entitlements = entitlements;
        this.passes = passes;
        this.EMVTokenInfo = EMVTokenInfo;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AccountToken that = (AccountToken) o;
        // The nullable fields go through Objects.equals, so two nulls match. The @Nonnull strings
        // and lists call their own equals and rely on that contract: a null in one of them throws
        // NullPointerException here.
        return linkedToStoredValue == that.linkedToStoredValue &&
                primaryTapAndRideToken == that.primaryTapAndRideToken &&
                tokenId.equals(that.tokenId) &&
                travelEligibility.equals(that.travelEligibility) &&
                mediaType.equals(that.mediaType) &&
                Objects.equals(inventoryControlNumber, that.inventoryControlNumber) &&
                Objects.equals(hierarchy, that.hierarchy) &&
                Objects.equals(label, that.label) &&
                entitlements.equals(that.entitlements) &&
                passes.equals(that.passes) &&
                Objects.equals(EMVTokenInfo, that.EMVTokenInfo);
    }

    @Override
    public int hashCode() {
        // Uses the same eleven fields as equals. The lists and EMVTokenInfo supply their own
        // hashCode, so the equality rules of Pass and EMVTokenInfo carry into this class.
        return Objects.hash(tokenId, travelEligibility, mediaType, inventoryControlNumber, linkedToStoredValue, primaryTapAndRideToken,
                hierarchy, label, entitlements, passes, EMVTokenInfo);
    }

    @Nullable
    public EMVTokenInfo getEMVTokenInfo() {
        return EMVTokenInfo;
    }

    @Nonnull
    public List<EntitlementSummary> getEntitlements() {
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
    public List<Pass> getPasses() {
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

    public boolean isPrimaryTapAndRideToken() {
        return primaryTapAndRideToken;
    }
}
