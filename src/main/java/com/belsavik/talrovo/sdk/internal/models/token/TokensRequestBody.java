package com.belsavik.talrovo.sdk.internal.models.token;

import java.util.Objects;

/**
 * Names the edge service ("eta", "data", "mpg" or "aeg") that a token is asked for.
 */
public class TokensRequestBody {

    /**
     * This may be null; equals and hashCode accept that.
     */
    private final String service;

    public TokensRequestBody(String service) {
        this.service = service;
    }

    public String getService() {
        return service;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Objects.equals lets two null services compare equal without a NullPointerException.
        return Objects.equals(service, ((TokensRequestBody) o).service);
    }

    @Override
    public int hashCode() {
        // A null service hashes to 0.
        return Objects.hashCode(service);
    }
}
