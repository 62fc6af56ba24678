/*
 * Carries the one Entitlement a create call returned, on top of the shared broker response fields.
 * The entitlement is set after construction through its setter, so it stays null until then.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

import java.util.Objects;

/**
 * Broker response holding the entitlement that was created.
 */
public class CreateEntitlementResponse extends BrokerResponse {

    private Entitlement entitlement;

    /**
     * The cast runs only when super.equals has returned true, because && stops at the first false.
     */
    @Override
    public boolean equals(final Object o) {
        return super.equals(o) && Objects.equals(entitlement, ((CreateEntitlementResponse) o).entitlement);
    }

    /**
     * Mixes the parent's hash with the entitlement's, the same fields equals compares.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), entitlement);
    }

    public Entitlement getEntitlement() {
        return entitlement;
    }

    public void setEntitlement(final Entitlement entitlement) {
        this.entitlement = entitlement;
    }
}
