/*
 * Carries the products returned by a lookup as a list on top of the common BrokerResponse fields,
 * and compares and hashes them together with those fields.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class ProductLookupResponse extends BrokerResponse {
    @Nonnull
    final private List<Product> lookupData;

    public ProductLookupResponse(@Nonnull List<Product> lookupData) {
        this.lookupData = ImmutableLists.copyOf(lookupData);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The parent's fields must match before the product lists are compared.
        if (!super.equals(o)) {
            return false;
        }
        ProductLookupResponse that = (ProductLookupResponse) o;
        return Objects.equals(lookupData, that.lookupData);
    }

    @Override
    public int hashCode() {
        // Objects.hash gives 31 * (31 + super.hashCode()) + lookupData.hashCode(), so both the
        // parent hash and the product list shape the result.
        return Objects.hash(super.hashCode(), lookupData);
    }

    @Nonnull
    public List<Product> getLookupData() {
        return lookupData;
    }
}
