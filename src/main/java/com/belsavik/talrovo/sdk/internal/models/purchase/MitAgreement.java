/*
 * Holds an agreement id and a merchant reference as one value, where either or both may be null.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nullable;

public class MitAgreement {

    @Nullable
    private final String agreementId;

    @Nullable
    private final String merchantReference;

    public MitAgreement(@Nullable final String agreementId, @Nullable final String merchantReference) {
        this.agreementId = agreementId;
        this.merchantReference = merchantReference;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final MitAgreement that = (MitAgreement) o;
        // Objects.equals lets nulls match, so two agreements with both fields null are equal.
        return Objects.equals(agreementId, that.agreementId)
            && Objects.equals(merchantReference, that.merchantReference);
    }

    @Override
    public int hashCode() {
        // With both fields null, Objects.hash gives 31 * (31 * 1 + 0) + 0 = 961.
        return Objects.hash(agreementId, merchantReference);
    }

    @Nullable
    public String getAgreementId() {
        return agreementId;
    }

    @Nullable
    public String getMerchantReference() {
        return merchantReference;
    }
}
