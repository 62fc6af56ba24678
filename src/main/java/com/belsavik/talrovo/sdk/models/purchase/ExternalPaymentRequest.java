/*
 * Bundles a payment request body with a brand id, a payment authorisation token and a map of
 * string headers into one value object whose equality and hashing cover all four parts.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableMaps;

import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;

public class ExternalPaymentRequest {
    @Nonnull
    private final ExternalPaymentRequestBody body;
    @Nonnull
    private final String fullBrandId;
    @Nonnull
    private final String paymentAuthorisationToken;
    @Nonnull
    private final Map<String, String> headers;

    public ExternalPaymentRequest(
            @Nonnull final ExternalPaymentRequestBody body,
            @Nonnull final String fullBrandId,
            @Nonnull final String paymentAuthorisationToken,
            @Nonnull final Map<String, String> headers) {
        this.body = body;
        this.fullBrandId = fullBrandId;
        this.paymentAuthorisationToken = paymentAuthorisationToken;
        // The headers are stored as returned by ImmutableMaps.copyOf(headers), and getHeaders,
        // equals and hashCode all work on that stored map.
        this.headers = ImmutableMaps.copyOf(headers);
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final ExternalPaymentRequest that = (ExternalPaymentRequest) object;
        // All four fields are compared with direct equals calls, so each must be non-null. Two
        // header maps are equal when they hold the same key-value pairs, whatever order the
        // entries were added in.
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
    public ExternalPaymentRequestBody getBody() {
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
