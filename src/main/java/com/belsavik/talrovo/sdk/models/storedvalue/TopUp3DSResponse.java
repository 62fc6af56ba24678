/*
 * Immutable result of a stored-value top-up that can carry 3-D Secure challenge data: a required
 * result string, optional purchase and merchant identifiers, and two independent challenge
 * objects, one per challenge type. It is filled in by a single constructor call and then only read
 * through getters. Nothing is validated, so any mix of nulls among the optional fields is
 * accepted. equals and hashCode cover all five fields.
 */
package com.belsavik.talrovo.sdk.models.storedvalue;

import com.belsavik.talrovo.sdk.models.purchase.ThreeDS1Challenge;
import com.belsavik.talrovo.sdk.models.purchase.ThreeDSBrowserChallenge;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TopUp3DSResponse {

    /**
     * The only non-null field; equals dereferences it directly.
     */
    @Nonnull private final String result;
    @Nullable private final String purchaseId;
    @Nullable private final String merchantReference;
    /**
     * The two challenge fields are independent; the constructor accepts both, one, or neither
     * being set.
     */
    @Nullable private final ThreeDS1Challenge threeDS1Challenge;
    @Nullable private final ThreeDSBrowserChallenge threeDSBrowserChallenge;

    public TopUp3DSResponse(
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
    public ThreeDS1Challenge getThreeDS1Challenge() {
        return threeDS1Challenge;
    }

    @Nullable
    public ThreeDSBrowserChallenge getThreeDSBrowserChallenge() {
        return threeDSBrowserChallenge;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final TopUp3DSResponse that = (TopUp3DSResponse) o;
        // result is compared with equals because it is @Nonnull, while the nullable fields go
        // through Objects.equals so that two nulls count as equal.
        return result.equals(that.result)
                && Objects.equals(purchaseId, that.purchaseId)
                && Objects.equals(merchantReference, that.merchantReference)
                && Objects.equals(threeDS1Challenge, that.threeDS1Challenge)
                && Objects.equals(threeDSBrowserChallenge, that.threeDSBrowserChallenge);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, keeping the hashes of equal objects
        // equal.
        return Objects.hash(
                result,
                purchaseId,
                merchantReference,
                threeDS1Challenge,
                threeDSBrowserChallenge);
    }
}
