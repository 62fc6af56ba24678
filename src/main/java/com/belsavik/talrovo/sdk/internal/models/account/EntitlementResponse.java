/*
 * Immutable broker reply carrying the entitlement list passed to its constructor, stored as that
 * same reference.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

import java.util.List;
import java.util.Objects;

/**
 * Broker response listing the logged-in account's entitlements.
 */
public class EntitlementResponse extends BrokerResponse {

    private final List<Entitlement> entitlements;

    public EntitlementResponse(final List<Entitlement> entitlements) {
        this.entitlements = entitlements;
    }

    @Override
    public boolean equals(final Object o) {
        // List equality goes element by element in order, so the same entitlements in a different
        // order make two responses unequal. The cast runs only after super.equals succeeds.
        return super.equals(o) && Objects.equals(entitlements, ((EntitlementResponse) o).entitlements);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), entitlements);
    }

    public List<Entitlement> getEntitlements() {
        return entitlements;
    }
}
