/*
 * Immutable pair of a request id and the payment options that go with it, with value equality over
 * both fields.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;

import java.util.Objects;

import javax.annotation.Nonnull;

public class AssociateEMVCardInfoInternal {

    @Nonnull
    private final String associateEMVCardRequestId;
    @Nonnull
    private final PaymentOptionsInternal paymentOptionsInternal;

    public AssociateEMVCardInfoInternal(@Nonnull final String associateEMVCardRequestId,
            @Nonnull final PaymentOptionsInternal paymentOptionsInternal) {
        this.associateEMVCardRequestId = associateEMVCardRequestId;
        this.paymentOptionsInternal = paymentOptionsInternal;
    }

    @Nonnull
    public String getAssociateEMVCardRequestId() {
        return associateEMVCardRequestId;
    }

    @Nonnull
    public PaymentOptionsInternal getPaymentOptionsInternal() {
        return paymentOptionsInternal;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AssociateEMVCardInfoInternal that = (AssociateEMVCardInfoInternal) o;
        // Objects.equals is used even though both fields are annotated @Nonnull, so a null that
        // slipped in still compares without throwing, and two nulls count as equal.
        return Objects.equals(associateEMVCardRequestId, that.associateEMVCardRequestId)
                && Objects.equals(paymentOptionsInternal, that.paymentOptionsInternal);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal instances always get equal hash
        // codes.
        return Objects.hash(associateEMVCardRequestId, paymentOptionsInternal);
    }
}
