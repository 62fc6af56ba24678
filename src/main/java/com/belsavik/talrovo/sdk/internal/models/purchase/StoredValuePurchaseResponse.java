/*
 * Immutable wrapper for the svaPurchaseId returned by a stored value purchase, with equality and
 * the hash based on that single string.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

public class StoredValuePurchaseResponse {

    @Nonnull private final String svaPurchaseId;

    public StoredValuePurchaseResponse(@Nonnull final String svaPurchaseId) {
        this.svaPurchaseId = svaPurchaseId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final StoredValuePurchaseResponse that = (StoredValuePurchaseResponse) o;
        return Objects.equals(svaPurchaseId, that.svaPurchaseId);
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps the single value in an array, so the result is 31 plus the string's
        // hash rather than the string's hash itself. A null id gives 31.
        return Objects.hash(svaPurchaseId);
    }

    @Nonnull
    public String getSvaPurchaseId() {
        return svaPurchaseId;
    }
}
