/*
 * Combines an Auth3DSRequest with a TopUpRequest into one request object; both parts are fixed at
 * construction and compared in equals and hashCode.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.internal.models.purchase.Auth3DSRequest;

import java.util.Objects;

import javax.annotation.Nonnull;

public class TopUpStoredValueRequestV2 {

    @Nonnull
    private final Auth3DSRequest auth3dsRequest;
    @Nonnull
    private final TopUpRequest topUpRequest;

    public TopUpStoredValueRequestV2(
            @Nonnull final Auth3DSRequest auth3dsRequest,
            @Nonnull final TopUpRequest topUpRequest) {
        this.auth3dsRequest = auth3dsRequest;
        this.topUpRequest = topUpRequest;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final TopUpStoredValueRequestV2 that = (TopUpStoredValueRequestV2) o;

        // Unlike TopUpStoredValueRequestV1, these @Nonnull fields are compared through
        // Objects.equals, so equals does not throw if one of them is null and counts two nulls as
        // equal.
        if (!Objects.equals(auth3dsRequest, that.auth3dsRequest)) return false;
        return Objects.equals(topUpRequest, that.topUpRequest);
    }

    @Override
    public int hashCode() {
        return Objects.hash(auth3dsRequest, topUpRequest);
    }

    @Nonnull
    public Auth3DSRequest getAuth3dsRequest() {
        return auth3dsRequest;
    }

    @Nonnull
    public TopUpRequest getTopUpRequest() {
        return topUpRequest;
    }
}
