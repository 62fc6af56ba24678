/*
 * Bundles what an external top-up call needs: an ExternalTopUpRequestBody, a brand id, a payment
 * authorisation token and a map of headers. All four are required, set once in the constructor,
 * and compared together in equals and hashCode.
 */
package com.belsavik.talrovo.sdk.models.storedvalue;

import com.belsavik.talrovo.sdk.helpers.ImmutableMaps;

import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;

public class ExternalTopUpRequest {

    @Nonnull
    private final ExternalTopUpRequestBody body;

    @Nonnull
    private final String fullBrandId;

    @Nonnull
    private final String paymentAuthorisationToken;

    @Nonnull
    private final Map<String, String> headers;

    public ExternalTopUpRequest(
            @Nonnull final ExternalTopUpRequestBody body,
            @Nonnull final String fullBrandId,
            @Nonnull final String paymentAuthorisationToken,
            @Nonnull final Map<String, String> headers
    ) {
        this.body = body;
        this.fullBrandId = fullBrandId;
        this.paymentAuthorisationToken = paymentAuthorisationToken;
        // The headers map is passed through ImmutableMaps.copyOf instead of being stored directly.
        // getHeaders returns the result of that call, not the caller's original map.
        this.headers = ImmutableMaps.copyOf(headers);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ExternalTopUpRequest that = (ExternalTopUpRequest) o;
        // Headers are compared with Map.equals, which looks only at entries, so two requests whose
        // header maps hold the same pairs in a different insertion order are equal.
        return body.equals(that.body) &&
                fullBrandId.equals(that.fullBrandId) &&
                paymentAuthorisationToken.equals(that.paymentAuthorisationToken) &&
                headers.equals(that.headers);
    }

    @Override
    public int hashCode() {
        return Objects.hash(body, fullBrandId, paymentAuthorisationToken, headers);
    }

    @Nonnull
    public ExternalTopUpRequestBody getBody() {
        return body;
    }

    @Nonnull
    public String getFullBrandId() {
        return fullBrandId;
    }

    @Nonnull
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Nonnull
    public String getPaymentAuthorisationToken() {
        return paymentAuthorisationToken;
    }
}
