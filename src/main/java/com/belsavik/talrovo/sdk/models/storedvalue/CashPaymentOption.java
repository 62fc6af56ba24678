/*
 * Describes a cash payment option as a type string with a lower and an upper Money limit, all
 * required and fixed at construction; equality and hashing cover the three fields.
 */
package com.belsavik.talrovo.sdk.models.storedvalue;

import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Objects;

import javax.annotation.Nonnull;

public class CashPaymentOption {

    @Nonnull
    private final String type;

    @Nonnull
    private final Money lowerLimit;

    @Nonnull
    private final Money upperLimit;

    /**
     * The limits are stored as given. Nothing here compares lowerLimit with upperLimit, so any
     * ordering between them comes from the caller.
     */
    public CashPaymentOption(
            @Nonnull final String type,
            @Nonnull final Money lowerLimit,
            @Nonnull final Money upperLimit
    ) {
        this.type = type;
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
        final CashPaymentOption cashPaymentOption = (CashPaymentOption) o;
        // Objects.equals is used even though all three fields are marked non-null, so a null that
        // got in would compare instead of throwing.
        return Objects.equals(type, cashPaymentOption.type) &&
                Objects.equals(lowerLimit, cashPaymentOption.lowerLimit) &&
                Objects.equals(upperLimit, cashPaymentOption.upperLimit);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, lowerLimit, upperLimit);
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
    public Money getUpperLimit() {
        return upperLimit;
    }

}
