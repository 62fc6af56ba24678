/*
 * Holds the details of a card as final fields that are set once in the constructor, and gives them
 * value equality. Two instances are equal only when all eleven fields match, and hashCode mixes
 * the same eleven fields so that equal instances hash alike. Every reference field except label is
 * marked non-null. equals calls equals on those fields directly, so a null stored there throws
 * NullPointerException on the receiving side instead of comparing.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CardInternal {

    @Nonnull
    private final String cardType;

    @Nonnull
    private final String cardholderName;

    /**
     * Kept as the same list object the caller passed, not a copy, so later changes to that list
     * show through getMissingFields, equals and hashCode.
     */
    @Nonnull
    private final List<String> missingFields;

    @Nonnull
    private final String expiryDate;

    @Nullable
    private final String label;

    @Nonnull
    private final String firstSix;

    @Nonnull
    private final String lastFour;

    @Nonnull
    private final String savedToken;

    @Nonnull
    private final Address address;

    private final boolean mitEnabled;

    private final boolean requiresSecurityCode;

    /**
     * Seven of the parameters are Strings in a row, so swapping two of them in a call still
     * compiles. missingFields comes ninth here although it is declared third among the fields.
     */
    public CardInternal(
        @Nonnull final String cardType,
        @Nonnull final String cardholderName,
        @Nonnull final String expiryDate,
        @Nullable final String label,
        @Nonnull final String firstSix,
        @Nonnull final String lastFour,
        @Nonnull final String savedToken,
        @Nonnull final Address address,
        @Nonnull final List<String> missingFields,
        final boolean mitEnabled,
        final boolean requiresSecurityCode
    ) {
        this.cardType = cardType;
        this.cardholderName = cardholderName;
        this.missingFields = missingFields;
        this.expiryDate = expiryDate;
        this.label = label;
        this.firstSix = firstSix;
        this.lastFour = lastFour;
        this.savedToken = savedToken;
        this.address = address;
        this.mitEnabled = mitEnabled;
        this.requiresSecurityCode = requiresSecurityCode;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final CardInternal card = (CardInternal) o;
        // The booleans are compared first as a cheap early exit. label alone goes through
        // Objects.equals because it is the only field allowed to be null, so two null labels count
        // as equal.
        return mitEnabled == card.mitEnabled
            && requiresSecurityCode == card.requiresSecurityCode
            && cardType.equals(card.cardType)
            && cardholderName.equals(card.cardholderName)
            && expiryDate.equals(card.expiryDate)
            && Objects.equals(label, card.label)
            && firstSix.equals(card.firstSix)
            && lastFour.equals(card.lastFour)
            && savedToken.equals(card.savedToken)
            && address.equals(card.address)
            && missingFields.equals(card.missingFields);
    }

    @Override
    public int hashCode() {
        // Must list the same fields that equals compares. A field added to one but not the other
        // breaks the rule that equal objects share a hash code.
        return Objects.hash(
            cardType,
            cardholderName,
            expiryDate,
            label,
            firstSix,
            lastFour,
            savedToken,
            address,
            missingFields,
            mitEnabled,
            requiresSecurityCode
        );
    }

    @Nonnull
    public Address getAddress() {
        return address;
    }

    @Nonnull
    public String getCardType() {
        return cardType;
    }

    @Nonnull
    public String getCardholderName() {
        return cardholderName;
    }

    @Nonnull
    public String getExpiryDate() {
        return expiryDate;
    }

    @Nonnull
    public String getFirstSix() {
        return firstSix;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Nonnull
    public String getLastFour() {
        return lastFour;
    }

    @Nonnull
    public List<String> getMissingFields() {
        return missingFields;
    }

    @Nonnull
    public String getSavedToken() {
        return savedToken;
    }

    public boolean isMitEnabled() {
        return mitEnabled;
    }

    public boolean requiresSecurityCode() {
        return requiresSecurityCode;
    }
}
