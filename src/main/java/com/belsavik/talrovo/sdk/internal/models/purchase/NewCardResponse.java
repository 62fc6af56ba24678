/*
 * Immutable value holding three optional strings about a card, any of which may be null. Equality
 * and hashing go field by field, so two instances with the same values, nulls included, can stand
 * in for each other as map keys or set members.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nullable;

public class NewCardResponse {
    @Nullable private final String cardholderName;
    @Nullable private final String firstSix;
    @Nullable private final String lastFour;

    public NewCardResponse(
            @Nullable String cardholderName,
            @Nullable String firstSix,
            @Nullable String lastFour) {

        this.cardholderName = cardholderName;
        this.firstSix = firstSix;
        this.lastFour = lastFour;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass instead of using instanceof means a subclass instance never equals a
        // NewCardResponse, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final NewCardResponse that = (NewCardResponse) o;
        // Objects.equals treats two nulls as equal, so fields left null on both sides do not break
        // equality.
        return Objects.equals(cardholderName, that.cardholderName)
                && Objects.equals(firstSix, that.firstSix)
                && Objects.equals(lastFour, that.lastFour);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cardholderName, firstSix, lastFour);
    }

    @Nullable public String getCardholderName() {
        return cardholderName;
    }

    @Nullable public String getFirstSix() {
        return firstSix;
    }

    @Nullable public String getLastFour() {
        return lastFour;
    }
}
