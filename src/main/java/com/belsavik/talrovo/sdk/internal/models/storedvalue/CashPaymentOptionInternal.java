/*
 * Describes one cash payment option: a type string, lower and upper Money limits, and biller, upc
 * and url strings, all of them required. The object is immutable, and equals and hashCode cover
 * all six fields, so options that differ in any one field, such as only the url, are distinct.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Objects;

import javax.annotation.Nonnull;

public class CashPaymentOptionInternal {

    @Nonnull
    private final String type;
    @Nonnull
    private final Money lowerLimit;
    @Nonnull
    private final Money upperLimit;
    @Nonnull
    private final String billerId;
    @Nonnull
    private final String upc;
    @Nonnull
    private final String url;

    /**
     * Values are stored without checks. Nothing compares lowerLimit with upperLimit, and the
     * Nonnull marks are annotations only and are not enforced at runtime.
     */
    public CashPaymentOptionInternal(
            @Nonnull final String type,
            @Nonnull final Money lowerLimit,
            @Nonnull final Money upperLimit,
            @Nonnull final String billerId,
            @Nonnull final String upc,
            @Nonnull final String url) {
        this.type = type;
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
        this.billerId = billerId;
        this.upc = upc;
        this.url = url;
    }

    @Nonnull
    public String getBillerId() {
        return billerId;
    }

    @Nonnull
    public Money getLowerLimit() {
        return lowerLimit;
    }

    @Nonnull
    public String getType() {
        return type;
    }

    @Nonnull
    public String getUpc() {
        return upc;
    }

    @Nonnull
    public Money getUpperLimit() {
        return upperLimit;
    }

    @Nonnull
    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final CashPaymentOptionInternal that = (CashPaymentOptionInternal) o;
        // Each field is dereferenced directly, so a null field on this object makes this throw
        // NullPointerException instead of returning false.
        return type.equals(that.type)
                && lowerLimit.equals(that.lowerLimit)
                && upperLimit.equals(that.upperLimit)
                && billerId.equals(that.billerId)
                && upc.equals(that.upc)
                && url.equals(that.url);
    }

    @Override
    public int hashCode() {
        // The hash combines the fields in declaration order, the same fields that equals compares.
        return Objects.hash(type, lowerLimit, upperLimit, billerId, upc, url);
    }
}
