/*
 * Immutable entry under a payment option, with a label, session id, type and 3DS flag, plus fields
 * for URL-based and bill-payment entries, all optional. Nothing here ties which fields are filled
 * to the type value, and the constructor stores each argument as given. Equality and hashing cover
 * all nine fields, with nulls compared as equal.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nullable;

public class PaymentOptionSubitem {
    @Nullable private final String label;
    @Nullable private final String sessionId;
    /**
     * The only field that cannot be null; equals compares it with == before the object fields.
     */
    private final boolean supports3ds;
    @Nullable private final String type;

    // URL
    @Nullable private final String url;

    // Bill Payment
    @Nullable private final String billerId;
    @Nullable private final String upc;
    /**
     * Both limits are boxed so that an absent bound stays null and is distinct from a bound of
     * zero.
     */
    @Nullable private final Long lowerLimit;
    @Nullable private final Long upperLimit;

    public PaymentOptionSubitem(
            @Nullable String label,
            @Nullable String sessionId,
            boolean supports3ds,
            @Nullable String type,
            @Nullable String url,
            @Nullable String billerId,
            @Nullable String upc,
            @Nullable Long lowerLimit,
            @Nullable Long upperLimit) {
        this.label = label;
        this.sessionId = sessionId;
        this.supports3ds = supports3ds;
        this.type = type;
        this.url = url;
        this.billerId = billerId;
        this.upc = upc;
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PaymentOptionSubitem that = (PaymentOptionSubitem) o;
        // Objects.equals on every nullable field means a subitem with, for example, no url still
        // equals another with no url when the rest match.
        return supports3ds == that.supports3ds &&
                Objects.equals(label, that.label) &&
                Objects.equals(sessionId, that.sessionId) &&
                Objects.equals(type, that.type) &&
                Objects.equals(url, that.url) &&
                Objects.equals(billerId, that.billerId) &&
                Objects.equals(upc, that.upc) &&
                Objects.equals(lowerLimit, that.lowerLimit) &&
                Objects.equals(upperLimit, that.upperLimit);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal subitems get equal hashes.
        return Objects.hash(label, sessionId, supports3ds, type, url, billerId, upc, lowerLimit, upperLimit);
    }

    @Nullable public String getBillerId() {
        return billerId;
    }

    @Nullable public String getLabel() {
        return label;
    }

    @Nullable public Long getLowerLimit() {
        return lowerLimit;
    }

    @Nullable public String getSessionId() {
        return sessionId;
    }

    @Nullable public String getType() {
        return type;
    }

    @Nullable public String getUpc() {
        return upc;
    }

    @Nullable public Long getUpperLimit() {
        return upperLimit;
    }

    @Nullable public String getUrl() {
        return url;
    }

    public boolean supports3ds() {
        return supports3ds;
    }
}
