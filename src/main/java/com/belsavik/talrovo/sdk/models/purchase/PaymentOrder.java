/*
 * Pairs a token id with a list of PaymentPass entries in final fields; equality and hashing use
 * both fields.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Contains a list of passes together with a tokenId
 */
public class PaymentOrder {

    @Nonnull
    private final String tokenId;
    @Nonnull
    private final List<PaymentPass> passes;

    public PaymentOrder(
            @Nonnull final String tokenId,
            @Nonnull final List<PaymentPass> passes
    ) {
        this.tokenId = tokenId;
        // Stores the caller's list reference as given, so later changes to that list show through
        // getPasses and change the results of equals and hashCode.
        this.passes = passes;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final PaymentOrder that = (PaymentOrder) obj;
        // Objects.equals lets the comparison tolerate null fields, which the @Nonnull annotations
        // do not enforce.
        return !(!Objects.equals(tokenId, that.tokenId)
                || !Objects.equals(passes, that.passes));
    }

    @Override
    public int hashCode() {
        return Objects.hash(tokenId, passes);
    }

    @Nonnull
    public List<PaymentPass> getPasses() {
        return passes;
    }

    @Nonnull
    public String getTokenId() {
        return tokenId;
    }
}
