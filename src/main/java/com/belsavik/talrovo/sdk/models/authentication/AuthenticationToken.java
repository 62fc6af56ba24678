/*
 * Holds a token string and its expiry as an immutable value object. Both are set once in the
 * constructor, and equals and hashCode use the pair, so two instances built from the same token
 * and expiry are interchangeable as map keys or set members.
 */
package com.belsavik.talrovo.sdk.models.authentication;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Represents an authentication token together with its expiry.
 */

public class AuthenticationToken {

    @Nonnull
    private final String token;

    @Nonnull
    private final Long expiry;

    public AuthenticationToken(@Nonnull final String token,
                               @Nonnull final Long expiry) {
        this.token = token;
        this.expiry = expiry;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final AuthenticationToken that = (AuthenticationToken) o;
        // Objects.equals compares the boxed expiry by value, so equal Long values outside the
        // small cached range still match.
        return Objects.equals(token, that.token) &&
                Objects.equals(expiry, that.expiry);
    }

    @Override
    public int hashCode() {
        return Objects.hash(token, expiry);
    }

    @Nonnull
    public Long getExpiry() {
        return expiry;
    }

    @Nonnull
    public String getToken() {
        return token;
    }
}
