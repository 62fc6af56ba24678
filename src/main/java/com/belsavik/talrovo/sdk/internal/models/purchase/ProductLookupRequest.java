/*
 * Builds the request for a product lookup. Factory.create turns selection keys, fulfilment types
 * and an optional token id into a list of named criteria entries, wraps that list in a Criteria,
 * and returns a request carrying it. Equality adds the criteria comparison on top of
 * BrokerRequest's own equals and hashCode.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ProductLookupRequest extends BrokerRequest {
    final private Criteria criteria;

    public ProductLookupRequest(Criteria criteria) {
        super();
        this.criteria = criteria;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Runs after the class check, so super.equals only ever sees another ProductLookupRequest.
        // A false from the parent ends the comparison before criteria are examined.
        if (!super.equals(o)) {
            return false;
        }

        ProductLookupRequest that = (ProductLookupRequest) o;

        return criteria != null ? criteria.equals(that.criteria) : that.criteria == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the criteria hash, or 0 when criteria is null, into the parent's hash using the
        // usual 31 multiplier.
        result = 31 * result + (criteria != null ? criteria.hashCode() : 0);
        return result;
    }

    public Criteria getCriteria() {
        return criteria;
    }

    static public class Factory {
        @Nonnull
        public ProductLookupRequest create(
            @Nonnull List<String> selectionKeys,
            @Nonnull String fulfilmentTypes,
            @Nullable String tokenId
        ) {
            // Entries are added in a fixed order. For keys ["k1"], types "X" and no token, the
            // list holds two entries: selectionKeys, then fulfilmentTypes.
            List<CriteriaData> criteriaData = new ArrayList<>();
            criteriaData.add(new CriteriaData("selectionKeys", selectionKeys));
            criteriaData.add(new CriteriaData("fulfilmentTypes", fulfilmentTypes));
            // A null token adds no entry at all rather than an entry with a null value, so the
            // list has three entries only when a token is given.
            if (tokenId != null) {
                criteriaData.add(new CriteriaData("tokenId", tokenId));
            }


            Criteria criteria = new Criteria(criteriaData);
            return new ProductLookupRequest(criteria);
        }
    }
}
