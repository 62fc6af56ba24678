/*
 * Represents a sum as a whole-number long amount paired with a currency code string, immutable and
 * compared by value.
 */
package com.belsavik.talrovo.sdk.models.common;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Represents an amount of money.
 */

public class Money {
    private final long amount;

    @Nonnull
    private final String currencyCode;

    public Money(final long amount,
                 @Nonnull final String currencyCode) {
        this.amount = amount;
        this.currencyCode = currencyCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Money money = (Money) o;
        // Amount and currency must both match, so Money(100, "EUR") and Money(100, "USD") are
        // unequal. The code is compared with String.equals directly, so currencyCode must be
        // non-null, as declared, or this call throws.
        return amount == money.amount &&
                currencyCode.equals(money.currencyCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(amount, currencyCode);
    }

    public long getAmount() {
        return amount;
    }

    @Nonnull
    public String getCurrencyCode() {
        return currencyCode;
    }
}
