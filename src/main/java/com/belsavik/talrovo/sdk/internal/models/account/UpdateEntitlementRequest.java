/*
 * Broker request that wraps one UpdateEntitlementRequestDetails, set once in the constructor.
 * Equality adds the details to the parent's comparison.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

import java.util.Objects;

/**
 * Broker request to change one of the logged-in account's entitlements.
 */
public class UpdateEntitlementRequest extends BrokerRequest {

    private final UpdateEntitlementRequestDetails details;

    public UpdateEntitlementRequest(final UpdateEntitlementRequestDetails details) {
        this.details = details;
    }

    /**
     * Compares the details through their own equals, and only after super.equals has passed, which
     * guards the cast.
     */
    @Override
    public boolean equals(final Object o) {
        return super.equals(o) && Objects.equals(details, ((UpdateEntitlementRequest) o).details);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), details);
    }

    public UpdateEntitlementRequestDetails getDetails() {
        return details;
    }
}
