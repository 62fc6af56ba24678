package com.belsavik.talrovo.sdk.error;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The SDK's error value (not java.lang.Error, and never thrown). A code only has a meaning together
 * with its domain; the optional underlying error is the failure that caused this one, so errors
 * form a chain from the outermost to the original cause.
 */
public class Error {

    /**
     * Domain of the errors made from exceptions that show the server could not be reached.
     */
    public static final String DOMAIN_NETWORK_CONNECTIVITY = "network.connectivity";

    /**
     * domain and code are never null, which lets equals, containsError and toString use them
     * without checks.
     */
    @Nonnull
    private final String domain;
    @Nonnull
    private final Integer code;
    @Nullable
    private final String description;
    @Nullable
    private final Error underlyingError;

    public Error(@Nonnull final String domain,
                 @Nonnull final Integer code,
                 @Nullable final String description) {
        this(domain, code, description, null);
    }

    public Error(@Nonnull final String domain,
                 @Nonnull final Integer code,
                 @Nullable final Error underlyingError) {
        this(domain, code, null, underlyingError);
    }

    public Error(@Nonnull final String domain,
                 @Nonnull final Integer code,
                 @Nullable final String description,
                 @Nullable final Error underlyingError) {
        this.domain = domain;
        this.code = code;
        this.description = description;
        this.underlyingError = underlyingError;
    }

    @Nonnull
    public String getDomain() {
        return domain;
    }

    @Nonnull
    public Integer getCode() {
        return code;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public Error getUnderlyingError() {
        return underlyingError;
    }

    /**
     * True when this error or any error under it has the given domain and code.
     */
    public boolean containsError(@Nonnull final String domain, final int code) {
        // The chain always ends: each error's underlying error is final and has to exist before
        // that error is built, so no chain can loop back on itself.
        for (Error error = this; error != null; error = error.underlyingError) {
            // code is an Integer. Comparing it with the int parameter unboxes it, so values are
            // compared by number and not by object.
            if (error.domain.equals(domain) && error.code == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when this error or any error under it comes from a failed connection rather than from
     * an answer of the server.
     */
    public boolean isNetworkConnectivityError() {
        for (Error error = this; error != null; error = error.underlyingError) {
            // Only the domain is checked, so an error with domain "network.connectivity" matches
            // whatever its code is.
            if (DOMAIN_NETWORK_CONNECTIVITY.equals(error.domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Describes this error and, one line each, every error under it, e.g.
     * "purchase (900): Unexpected error.\ncaused by network.http (404): Not found".
     */
    @Nonnull
    public String getRecursiveErrorDescription() {
        // The chain starts with this error's own line, and each underlying error then adds one
        // "caused by" line. With no underlying error, this gives just toString().
        final StringBuilder builder = new StringBuilder(toString());
        for (Error error = underlyingError; error != null; error = error.underlyingError) {
            builder.append("\ncaused by ").append(error);
        }
        return builder.toString();
    }

    @Override
    @Nonnull
    public String toString() {
        // With no description the text stops after the code, e.g. "network.http (404)".
        return domain + " (" + code + ")" + (description == null ? "" : ": " + description);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final Error error = (Error) o;
        // Underlying errors are compared too, so two errors are equal only if their whole chains
        // are equal. Because of getClass, an AccountError and a plain Error with the same values
        // are not equal.
        return domain.equals(error.domain)
                && code.equals(error.code)
                && Objects.equals(description, error.description)
                && Objects.equals(underlyingError, error.underlyingError);
    }

    @Override
    public int hashCode() {
        // The hash includes the chain, as equals does, so equal errors give equal hashes.
        return Objects.hash(domain, code, description, underlyingError);
    }
}
