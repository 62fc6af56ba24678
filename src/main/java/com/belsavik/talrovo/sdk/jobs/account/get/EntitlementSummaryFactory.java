/*
 * Maps internal Entitlement records one by one into EntitlementSummary values. The list overload
 * loops through the single-item overload, so a summary built from a list matches one built
 * directly.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.internal.models.account.Entitlement;
import com.belsavik.talrovo.sdk.models.account.EntitlementStatus;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Turns the broker's entitlements into the public EntitlementSummary objects.
 */
public class EntitlementSummaryFactory {

    /**
     * A null list gives an empty list.
     */
    @Nonnull
    public List<EntitlementSummary> create(@Nullable final List<Entitlement> entitlements) {
        // A new list is built on each call, in the input's order. The input list is only read.
        final List<EntitlementSummary> entitlementSummaries = new ArrayList<>();
        if (entitlements != null) {
            for (final Entitlement entitlement : entitlements) {
                entitlementSummaries.add(create(entitlement));
            }
        }
        return entitlementSummaries;
    }

    @Nonnull
    public EntitlementSummary create(@Nonnull final Entitlement entitlement) {
        // Every field is copied across unchanged except the status. The status goes through
        // EntitlementStatus.parse, which decides how a raw status value is read.
        return new EntitlementSummary(
                entitlement.getId(),
                entitlement.getProofId(),
                entitlement.getCreationDate(),
                entitlement.getExpirationDate(),
                entitlement.isEnabled(),
                entitlement.getProductRestrictionName(),
                entitlement.getProductRestrictionId(),
                entitlement.getDisplayName(),
                EntitlementStatus.parse(entitlement.getStatus()),
                entitlement.getDisplayStyle());
    }
}
