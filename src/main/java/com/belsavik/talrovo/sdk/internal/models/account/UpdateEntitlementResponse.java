/*
 * Immutable broker reply holding the single updated Entitlement passed to its constructor.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

import java.util.Objects;

/**
 * Broker response holding the entitlement as it is after the update.
 */
public class UpdateEntitlementResponse extends BrokerResponse {

    private final Entitlement entitlement;

    public UpdateEntitlementResponse(final Entitlement entitlement) {
        this.entitlement = entitlement;
    }

    /**
     * Delegates to Entitlement.equals, which compares all ten entitlement fields; the cast runs
     * only once super.equals is true.
     */
    @Override
    public boolean equals(final Object o) {
        return super.equals(o) && Objects.equals(entitlement, ((UpdateEntitlementResponse) o).entitlement);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), entitlement);
    }

    public Entitlement getEntitlement() {
        return entitlement;
    }
}
