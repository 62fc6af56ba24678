/*
 * Holds an HTTP status code, a header map and the raw body bytes, with equality that compares the
 * body by its content rather than by array identity.
 */
package com.belsavik.talrovo.sdk.internal.models.network;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;

public class HttpResponse {

    @Nonnull private final Map<String, String> responseHeaders;
    @Nonnull private final byte[] responseBody;
    private final int statusCode;

    public HttpResponse(
            @Nonnull final Map<String, String> responseHeaders,
            @Nonnull final byte[] responseBody,
            final int statusCode) {
        this.responseHeaders = responseHeaders;
        this.responseBody = responseBody;
        this.statusCode = statusCode;
    }

    public HttpResponse(
            @Nonnull final byte[] responseBody,
            final int statusCode) {
        // Collections.emptyMap() is immutable, so a response built this way returns a header map
        // that throws UnsupportedOperationException on put.
        this(Collections.emptyMap(), responseBody, statusCode);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final HttpResponse that = (HttpResponse) o;
        // Arrays.equals compares the bytes, so two responses whose separate arrays hold the same
        // bytes are equal; Objects.equals on the arrays would compare only references.
        return statusCode == that.statusCode &&
                Arrays.equals(responseBody, that.responseBody) &&
                Objects.equals(responseHeaders, that.responseHeaders);
    }

    @Override
    public int hashCode() {
        // Example: empty headers (hash 0), status 200 and an empty body (Arrays.hashCode gives 1);
        // Objects.hash gives 31 * (31 + 0) + 200 = 1161, then 31 * 1161 + 1 = 35992.
        int result = Objects.hash(responseHeaders, statusCode);
        result = 31 * result + Arrays.hashCode(responseBody);
        return result;
    }

    @Nonnull
    public byte[] getResponseBody() {
        // Returns the stored array itself, so writes to it change this object's equals and
        // hashCode results.
        return responseBody;
    }

    @Nonnull
    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    public int getStatusCode() {
        return statusCode;
    }

}
