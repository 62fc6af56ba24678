/*
 * Immutable value of a product restriction id, an optional proof id and an optional token id,
 * compared and hashed on all three fields.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * What a new entitlement is for: a product restriction, the proof it is granted on and, for a
 * token entitlement, the token.
 */
public class CreateEntitlementRequestDetails {

    /**
     * Boxed Integer marked non-null; equals compares it with Objects.equals, so two ids of the
     * same value match even when they are different Integer objects.
     */
    @Nonnull
    private final Integer productRestrictionId;
    @Nullable
    private final String proofId;
    @Nullable
    private final String tokenId;

    public CreateEntitlementRequestDetails(@Nonnull final Integer productRestrictionId,
                                           @Nullable final String proofId,
                                           @Nullable final String tokenId) {
        this.productRestrictionId = productRestrictionId;
        this.proofId = proofId;
        this.tokenId = tokenId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            // Exact class check, so a subclass instance is never equal.
            return false;
        }
        final CreateEntitlementRequestDetails that = (CreateEntitlementRequestDetails) o;
        // Objects.equals on every field, so equal boxed ids match, and two null proof ids or two
        // null token ids count as equal.
        return Objects.equals(productRestrictionId, that.productRestrictionId)
                && Objects.equals(proofId, that.proofId)
                && Objects.equals(tokenId, that.tokenId);
    }

    @Override
    public int hashCode() {
        // Objects.hash over the same three fields as equals, so equal details hash alike.
        return Objects.hash(productRestrictionId, proofId, tokenId);
    }

    @Nonnull
    public Integer getProductRestrictionId() {
        return productRestrictionId;
    }

    @Nullable
    public String getProofId() {
        return proofId;
    }

    @Nullable
    public String getTokenId() {
        return tokenId;
    }
}
