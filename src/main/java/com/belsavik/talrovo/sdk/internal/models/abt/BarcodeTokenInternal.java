/*
 * Immutable holder for a barcode token: an id, a numeric issue version, travel eligibility,
 * optional label and hierarchy, and a payload string, all set once in the constructor and returned
 * unchanged by the getters. equals and hashCode cover all six fields, so two tokens with the same
 * id but a different issue version or payload are distinct values.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class BarcodeTokenInternal {

    @Nonnull
    private final String tokenId;
    /**
     * A primitive long, so it cannot be null, and equals compares it with ==.
     */
    private final long issueVersion;
    @Nonnull
    private final String travelEligibility;
    @Nullable
    private final String label;
    @Nullable
    private final String hierarchy;
    @Nonnull
    private final String payloadData;

    public BarcodeTokenInternal(@Nonnull final String tokenId,
            final long issueVersion,
            @Nonnull final String travelEligibility,
            @Nullable final String label,
            @Nullable final String hierarchy,
            @Nonnull final String payloadData) {
        this.tokenId = tokenId;
        this.issueVersion = issueVersion;
        this.travelEligibility = travelEligibility;
        this.label = label;
        this.hierarchy = hierarchy;
        this.payloadData = payloadData;
    }

    @Nullable
    public String getHierarchy() {
        return hierarchy;
    }

    public long getIssueVersion() {
        return issueVersion;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Nonnull
    public String getPayloadData() {
        return payloadData;
    }

    @Nonnull
    public String getTokenId() {
        return tokenId;
    }

    @Nonnull
    public String getTravelEligibility() {
        return travelEligibility;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BarcodeTokenInternal that = (BarcodeTokenInternal) o;
        // The issue version is tested first with ==. Every object field, including the @Nonnull
        // ones, goes through Objects.equals, so this comparison never throws on a null field.
        return issueVersion == that.issueVersion
                && Objects.equals(tokenId, that.tokenId)
                && Objects.equals(travelEligibility, that.travelEligibility)
                && Objects.equals(label, that.label)
                && Objects.equals(hierarchy, that.hierarchy)
                && Objects.equals(payloadData, that.payloadData);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the long and covers the same six fields as equals.
        return Objects.hash(
                tokenId, issueVersion, travelEligibility, label, hierarchy, payloadData);
    }
}
