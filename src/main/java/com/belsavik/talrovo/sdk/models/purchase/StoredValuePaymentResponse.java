package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * The outcome of a purchase paid with stored value: the id the stored value service gave the
 * purchase.
 */
public class StoredValuePaymentResponse {

    @Nullable
    private final String purchaseId;

    /**
     * A null purchase id is accepted, and two responses without an id are equal.
     */
    public StoredValuePaymentResponse(@Nullable final String purchaseId) {
        this.purchaseId = purchaseId;
    }

    @Nullable
    public String getPurchaseId() {
        return purchaseId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(purchaseId, ((StoredValuePaymentResponse) o).purchaseId);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null id, which matches equals.
        return Objects.hashCode(purchaseId);
    }
}
