/*
 * Holds a barcode token's id, travel eligibility and optional label, with value equality over all
 * three.
 */
package com.belsavik.talrovo.sdk.models.abt;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class BarcodeToken {
    @Nonnull
    private final String tokenId;

    @Nonnull
    private final String travelEligibility;

    @Nullable
    private final String label;

    public BarcodeToken(
            @Nonnull final String tokenId,
            @Nonnull final String travelEligibility,
            @Nullable final String label
    ) {
        this.tokenId = tokenId;
        this.travelEligibility = travelEligibility;
        this.label = label;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BarcodeToken that = (BarcodeToken) o;
        // The two required strings are compared with String.equals and must be non-null, as
        // annotated. The label uses Objects.equals, so two missing labels match. The hash code
        // uses the same three fields, so equal tokens hash alike.
        return tokenId.equals(that.tokenId) &&
                travelEligibility.equals(that.travelEligibility) &&
                Objects.equals(label, that.label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tokenId, travelEligibility, label);
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Nonnull
    public String getTokenId() {
        return tokenId;
    }

    @Nonnull
    public String getTravelEligibility() {
        return travelEligibility;
    }
}
