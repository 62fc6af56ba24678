/*
 * Carries the outcome of a payment call. It holds a required result string, an optional purchase
 * id and merchant reference, and up to two optional challenge objects, one for each kind of 3DS
 * challenge. Every field is final and set once in the constructor. Equality and hashing cover all
 * five fields, so challenge objects are compared through their own equals methods.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PaymentResponse {

    @Nonnull
    private final String result;

    @Nullable
    private final String purchaseId;

    @Nullable
    private final String merchantReference;

    /**
     * A null value here means the response carries no challenge of this kind. The constructor does
     * not stop both challenges from being present at once.
     */
    @Nullable
    private final ThreeDS1Challenge threeDS1Challenge;

    @Nullable
    private final ThreeDSBrowserChallenge threeDSBrowserChallenge;

    public PaymentResponse(
            @Nonnull final String result,
            @Nullable final String purchaseId,
            @Nullable final String merchantReference,
            @Nullable final ThreeDS1Challenge threeDS1Challenge,
            @Nullable final ThreeDSBrowserChallenge threeDSBrowserChallenge
    ) {
        this.result = result;
        this.purchaseId = purchaseId;
        this.merchantReference = merchantReference;
        this.threeDS1Challenge = threeDS1Challenge;
        this.threeDSBrowserChallenge = threeDSBrowserChallenge;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PaymentResponse that = (PaymentResponse) o;
        // result is compared directly because it is declared non-null, so a null result would
        // throw at this point. The other four fields go through Objects.equals, which treats two
        // nulls as equal.
        return result.equals(that.result)
                && Objects.equals(purchaseId, that.purchaseId)
                && Objects.equals(merchantReference, that.merchantReference)
                && Objects.equals(threeDS1Challenge, that.threeDS1Challenge)
                && Objects.equals(threeDSBrowserChallenge, that.threeDSBrowserChallenge);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields that equals compares, which keeps hashing consistent with
        // equality.
        return Objects.hash(result, purchaseId, merchantReference, threeDS1Challenge, threeDSBrowserChallenge);
    }

    @Nullable
    public String getMerchantReference() {
        return merchantReference;
    }

    @Nullable
    public String getPurchaseId() {
        return purchaseId;
    }

    @Nonnull
    public String getResult() {
        return result;
    }

    @Nullable
    public ThreeDS1Challenge getThreeDS1Challenge() { return threeDS1Challenge; }

    @Nullable
    public ThreeDSBrowserChallenge getThreeDSBrowserChallenge() { return threeDSBrowserChallenge; }

}
