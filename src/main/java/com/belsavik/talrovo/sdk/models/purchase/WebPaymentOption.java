/*
 * Describes one web payment option by a label, a type, a URL and an optional session id, all set
 * once in the constructor and compared together in equals and hashCode.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class WebPaymentOption {

    @Nonnull
    private final String label;
    @Nullable
    private final String sessionId;
    @Nonnull
    private final String type;
    @Nonnull
    private final String url;

    /**
     * label, type and url must be non-null because equals dereferences them directly; only
     * sessionId may be null.
     */
    public WebPaymentOption(
            @Nonnull final String label,
            @Nullable final String sessionId,
            @Nonnull final String type,
            @Nonnull final String url
    ) {
        this.label = label;
        this.sessionId = sessionId;
        this.type = type;
        this.url = url;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final WebPaymentOption that = (WebPaymentOption) o;
        // Only sessionId needs Objects.equals. An option with a null sessionId equals another with
        // the same label, type and url and a null sessionId, but not one whose sessionId is set.
        return label.equals(that.label) &&
                Objects.equals(sessionId, that.sessionId) &&
                type.equals(that.type) &&
                url.equals(that.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(label, sessionId, type, url);
    }

    @Nonnull
    public String getLabel() {
        return label;
    }

    @Nullable
    public String getSessionId() {
        return sessionId;
    }

    @Nonnull
    public String getType() {
        return type;
    }

    @Nonnull
    public String getUrl() {
        return url;
    }
}
