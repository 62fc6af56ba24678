/*
 * Broker reply carrying the product restriction list given to its constructor, stored as that same
 * reference and compared in order.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

import java.util.List;
import java.util.Objects;

/**
 * Broker response listing the product restrictions an account can hold entitlements to.
 */
public class ProductRestrictionResponse extends BrokerResponse {

    private final List<ProductRestrictionInternal> restrictions;

    public ProductRestrictionResponse(final List<ProductRestrictionInternal> restrictions) {
        this.restrictions = restrictions;
    }

    @Override
    public boolean equals(final Object o) {
        // The cast runs only after super.equals returns true. List equality then checks element by
        // element, each through ProductRestrictionInternal.equals.
        return super.equals(o) && Objects.equals(restrictions, ((ProductRestrictionResponse) o).restrictions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), restrictions);
    }

    public List<ProductRestrictionInternal> getRestrictions() {
        return restrictions;
    }
}
