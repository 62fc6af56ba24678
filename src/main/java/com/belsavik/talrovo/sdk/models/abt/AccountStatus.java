/*
 * Carries six final values about an account: allowed hierarchy types, labels in use, two flags,
 * and the remaining and maximum secondary token counts. The constructor sets every value once, and
 * equals and hashCode both cover all six.
 */
package com.belsavik.talrovo.sdk.models.abt;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class AccountStatus {
    @Nonnull
    private final List<String> availableHierarchyTypes;

    @Nonnull
    private final List<String> usedLabels;

    private final boolean canEnrolBarcode;

    private final boolean isLabelRequired;

    /**
     * The constructor checks no range, so any int pair is stored as given, including negatives or
     * a remaining count above the maximum.
     */
    private final int remainingSecondaryTokens;

    private final int maximumSecondaryTokens;

    public AccountStatus(
            @Nonnull final List<String> availableHierarchyTypes,
            @Nonnull final List<String> usedLabels,
            final boolean canEnrolBarcode,
            final boolean isLabelRequired,
            final int remainingSecondaryTokens,
            final int maximumSecondaryTokens
    ) {
        this.availableHierarchyTypes = availableHierarchyTypes;
        this.usedLabels = usedLabels;
        this.canEnrolBarcode = canEnrolBarcode;
        this.isLabelRequired = isLabelRequired;
        this.remainingSecondaryTokens = remainingSecondaryTokens;
        this.maximumSecondaryTokens = maximumSecondaryTokens;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AccountStatus that = (AccountStatus) o;
        // The primitive fields are compared first and the two lists last. For these non-null
        // lists, Objects.equals falls through to List.equals, which needs the same size and equal
        // elements in the same order. So the same labels in a different order make two statuses
        // unequal.
        return canEnrolBarcode == that.canEnrolBarcode &&
                isLabelRequired == that.isLabelRequired &&
                remainingSecondaryTokens == that.remainingSecondaryTokens &&
                maximumSecondaryTokens == that.maximumSecondaryTokens &&
                Objects.equals(availableHierarchyTypes, that.availableHierarchyTypes) &&
                Objects.equals(usedLabels, that.usedLabels);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal instances get equal hash
        // codes.
        return Objects
                .hash(availableHierarchyTypes, usedLabels, canEnrolBarcode, isLabelRequired, remainingSecondaryTokens, maximumSecondaryTokens);
    }

    /**
     * This accessor is named after the field, with no is or get prefix.
     */
    public boolean canEnrolBarcode() {
        return canEnrolBarcode;
    }

    @Nonnull
    public List<String> getAvailableHierarchyTypes() {
        return availableHierarchyTypes;
    }

    public int getMaximumSecondaryTokens() {
        return maximumSecondaryTokens;
    }

    public int getRemainingSecondaryTokens() {
        return remainingSecondaryTokens;
    }

    @Nonnull
    public List<String> getUsedLabels() {
        return usedLabels;
    }

    public boolean isLabelRequired() {
        return isLabelRequired;
    }
}
