/*
 * Maps internal product restriction records into public ProductRestriction values, one for one and
 * in the input's order.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.internal.models.account.ProductRestrictionInternal;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Turns the broker's product restrictions into the public ProductRestriction objects.
 */
public class ProductRestrictionFactory {

    /**
     * A null list gives an empty list.
     */
    @Nonnull
    public List<ProductRestriction> create(@Nullable final List<ProductRestrictionInternal> restrictions) {
        final List<ProductRestriction> productRestrictions = new ArrayList<>();
        if (restrictions != null) {
            for (final ProductRestrictionInternal restriction : restrictions) {
                // Seven fields are copied across unchanged, with no filtering, so the output has
                // as many items as the input.
                productRestrictions.add(new ProductRestriction(
                        restriction.getId(),
                        restriction.getName(),
                        restriction.getDisplayName(),
                        restriction.getDescription(),
                        restriction.getEntitlementDurationDays(),
                        restriction.isProofRequired(),
                        restriction.isSelfServiceSignUpPermitted()));
            }
        }
        return productRestrictions;
    }
}
