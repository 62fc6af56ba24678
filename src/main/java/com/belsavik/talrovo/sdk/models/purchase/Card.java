/*
 * Holds a saved payment card: card type, cardholder name, expiry, first six and last four digits,
 * a saved token, an optional label and billing address, lists of required, editable and missing
 * field names, a map from country code to a list of strings, and two flags. The constructor stores
 * every argument as given and copies none of the lists or the map, so later changes the caller
 * makes to those collections show through the getters, equals and hashCode. Equality and hashing
 * cover all eighteen fields, so two cards match only when every value, flag and collection content
 * matches.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Card {
    @Nonnull
    private final String cardType;
    @Nonnull
    private final String cardholderName;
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
    @Nullable
    private final String addressLine1;
    @Nullable
    private final String city;
    @Nullable
    private final String state;
    @Nullable
    private final String postalCode;
    @Nullable
    private final String countryCode;
    @Nonnull
    private final List<String> requiredFields;
    @Nonnull
    private final List<String> editableFields;
    @Nonnull
    private final List<String> missingFields;
    /**
     * Unlike the other fields this one is package-private and not final, so code in this package
     * can reassign it after construction; equals and hashCode read whatever it holds at call time.
     */
    @Nonnull
    Map<String, List<String>> countriesRequiringState;

    /**
     * Plain booleans, compared with == in equals and boxed by Objects.hash in hashCode.
     */
    private final boolean mitEnabled;
    private final boolean requiresSecurityCode;

    public Card(
            @Nonnull final String cardType,
            @Nonnull final String cardholderName,
            @Nonnull final String expiryDate,
            @Nullable final String label,
            @Nonnull final String firstSix,
            @Nonnull final String lastFour,
            @Nonnull final String savedToken,
            @Nullable final String addressLine1,
            @Nullable final String city,
            @Nullable final String state,
            @Nullable final String postalCode,
            @Nullable final String countryCode,
            @Nonnull final List<String> requiredFields,
            @Nonnull final List<String> editableFields,
            @Nonnull final List<String> missingFields,
            @Nonnull final Map<String, List<String>> countriesRequiringState,
            final boolean mitEnabled,
            boolean requiresSecurityCode) {
        this.cardType = cardType;
        this.cardholderName = cardholderName;
        this.expiryDate = expiryDate;
        this.label = label;
        this.firstSix = firstSix;
        this.lastFour = lastFour;
        this.savedToken = savedToken;
        this.addressLine1 = addressLine1;
        this.city = city;
        this.state = state;
        this.postalCode = postalCode;
        this.countryCode = countryCode;
        this.requiredFields = requiredFields;
        this.editableFields = editableFields;
        this.missingFields = missingFields;
        this.countriesRequiringState = countriesRequiringState;
        this.mitEnabled = mitEnabled;
        this.requiresSecurityCode = requiresSecurityCode;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a Card, which keeps equals symmetric.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final Card card = (Card) object;
        // The booleans are tested first, so a mismatch there returns before any string or
        // collection is compared. The @Nonnull fields use a direct equals call, so a null passed
        // for one of them throws NullPointerException here, while the @Nullable fields go through
        // Objects.equals, where two nulls count as equal. Lists compare element by element in
        // order, so the same field names in a different order make two cards unequal.
        return mitEnabled == card.mitEnabled &&
                requiresSecurityCode == card.requiresSecurityCode &&
                cardType.equals(card.cardType) &&
                cardholderName.equals(card.cardholderName) &&
                expiryDate.equals(card.expiryDate) &&
                Objects.equals(label, card.label) &&
                firstSix.equals(card.firstSix) &&
                lastFour.equals(card.lastFour) &&
                savedToken.equals(card.savedToken) &&
                Objects.equals(addressLine1, card.addressLine1) &&
                Objects.equals(city, card.city) &&
                Objects.equals(state, card.state) &&
                Objects.equals(postalCode, card.postalCode) &&
                Objects.equals(countryCode, card.countryCode) &&
                requiredFields.equals(card.requiredFields) &&
                editableFields.equals(card.editableFields) &&
                missingFields.equals(card.missingFields) &&
                countriesRequiringState.equals(card.countriesRequiringState);
    }

    @Override
    public int hashCode() {
        // Hashes the same eighteen fields that equals compares, so equal cards always get equal
        // hash codes; Objects.hash counts a null label or address part as zero.
        return Objects.hash(cardType, cardholderName, expiryDate, label, firstSix, lastFour,
                savedToken, addressLine1, city, state, postalCode, countryCode, requiredFields,
                editableFields, missingFields, countriesRequiringState, mitEnabled,
                requiresSecurityCode);
    }

    @Nullable
    public String getAddressLine1() {
        return addressLine1;
    }

    @Nonnull
    public String getCardType() {
        return cardType;
    }

    @Nonnull
    public String getCardholderName() {
        return cardholderName;
    }

    @Nullable
    public String getCity() {
        return city;
    }

    @Nonnull
    public Map<String, List<String>> getCountriesRequiringState() {
        return countriesRequiringState;
    }

    @Nullable
    public String getCountryCode() {
        return countryCode;
    }

    @Nonnull
    public List<String> getEditableFields() {
        return editableFields;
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

    @Nullable
    public String getPostalCode() {
        return postalCode;
    }

    @Nonnull
    public List<String> getRequiredFields() {
        return requiredFields;
    }

    @Nonnull
    public String getSavedToken() {
        return savedToken;
    }

    @Nullable
    public String getState() {
        return state;
    }

    public boolean isMitEnabled() {
        return this.mitEnabled;
    }

    /**
     * Reads the same field as requiresSecurityCode(), so moving callers to that method changes no
     * result.
     */
    @Deprecated
    public boolean isSecurityCodeRequired() {
        return requiresSecurityCode;
    }

    public boolean requiresSecurityCode() {
        return requiresSecurityCode;
    }
}
