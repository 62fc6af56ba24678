/*
 * Immutable broker request wrapping one details object; equality adds those details, compared by
 * value, to the inherited BrokerRequest comparison.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

import java.util.Objects;

/**
 * Broker request to create an entitlement for the logged-in account.
 */
public class CreateEntitlementRequest extends BrokerRequest {

    private final CreateEntitlementRequestDetails details;

    public CreateEntitlementRequest(final CreateEntitlementRequestDetails details) {
        this.details = details;
    }

    @Override
    public boolean equals(final Object o) {
        // The cast runs only after the inherited comparison accepts o; the details are then
        // matched field by field through their own equals.
        return super.equals(o) && Objects.equals(details, ((CreateEntitlementRequest) o).details);
    }

    @Override
    public int hashCode() {
        // Inherited hash plus the details' own hash, consistent with equals.
        return Objects.hash(super.hashCode(), details);
    }

    public CreateEntitlementRequestDetails getDetails() {
        return details;
    }
}
