/*
 * Holds an amount as a long together with its currency code and the TopUpRestrictions that apply.
 * The value is immutable and is compared on all three fields.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

import javax.annotation.Nonnull;

public class Pot {

    private final long amount;
    @Nonnull
    private final String currencyCode;
    @Nonnull
    private final TopUpRestrictions topUpRestrictions;

    public Pot(final long amount,
               @Nonnull final String currencyCode,
               @Nonnull final TopUpRestrictions topUpRestrictions) {
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.topUpRestrictions = topUpRestrictions;
    }

    public long getAmount() {
        return amount;
    }

    @Nonnull
    public String getCurrencyCode() {
        return currencyCode;
    }

    @Nonnull
    public TopUpRestrictions getTopUpRestrictions() {
        return topUpRestrictions;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Pot pot = (Pot) o;
        // The primitive amount is checked first. currencyCode and topUpRestrictions are then
        // dereferenced directly, so they must be non-null on this object.
        return amount == pot.amount
                && currencyCode.equals(pot.currencyCode)
                && topUpRestrictions.equals(pot.topUpRestrictions);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes amount to Long and combines it with the other two fields in field
        // order, matching equals.
        return Objects.hash(amount, currencyCode, topUpRestrictions);
    }
}
