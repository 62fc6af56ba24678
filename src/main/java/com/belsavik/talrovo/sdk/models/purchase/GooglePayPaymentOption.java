/*
 * Pairs two JSON request strings, one for an is-ready-to-pay check and one for a payment data
 * request, as a value object with field-based equality and hashing.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

public class GooglePayPaymentOption {
    @Nonnull
    private final String isReadyToPayRequestJson;
    @Nonnull
    private final String paymentDataRequestJson;

    public GooglePayPaymentOption(
            @Nonnull final String isReadyToPayRequestJson,
            @Nonnull final String paymentDataRequestJson) {
        this.isReadyToPayRequestJson = isReadyToPayRequestJson;
        this.paymentDataRequestJson = paymentDataRequestJson;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final GooglePayPaymentOption that = (GooglePayPaymentOption) object;
        // Uses Objects.equals, so the comparison tolerates null even though both fields are marked
        // @Nonnull. The strings are compared character by character, not by their parsed JSON
        // content, so JSON that is reformatted but equivalent counts as different.
        return Objects.equals(isReadyToPayRequestJson, that.isReadyToPayRequestJson)
                && Objects.equals(paymentDataRequestJson, that.paymentDataRequestJson);
    }

    @Override
    public int hashCode() {
        return Objects.hash(isReadyToPayRequestJson, paymentDataRequestJson);
    }

    @Nonnull
    public String getIsReadyToPayRequestJson() {
        return isReadyToPayRequestJson;
    }

    @Nonnull
    public String getPaymentDataRequestJson() {
        return paymentDataRequestJson;
    }

}
