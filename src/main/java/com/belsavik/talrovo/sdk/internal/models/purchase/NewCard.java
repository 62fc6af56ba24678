/*
 * Collects card entry data as a PaymentModel: name fields, number, expiry, security code and
 * address, all nullable, plus two flags. Nothing is validated in the constructor, so a partly
 * filled card can exist. Equality and hashing cover all nine fields and handle nulls.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nullable;

public class NewCard implements PaymentModel {

    @Nullable
    private final String cardholderName;

    @Nullable
    private final String firstName;

    @Nullable
    private final String lastName;

    @Nullable
    private final String cardNumber;

    @Nullable
    private final String expiryDate;

    @Nullable
    private final String securityCode;

    @Nullable
    private final Address address;

    private final boolean shouldSave;

    private final boolean enableMIT;

    /**
     * Six String parameters come first, so values such as cardNumber and securityCode can be
     * swapped in a call without a compile error. The two flags come in the order shouldSave, then
     * enableMIT.
     */
    public NewCard(
            @Nullable final String cardholderName,
            @Nullable final String firstName,
            @Nullable final String lastName,
            @Nullable final String cardNumber,
            @Nullable final String expiryDate,
            @Nullable final String securityCode,
            @Nullable final Address address,
            final boolean shouldSave,
            final boolean enableMIT
    ) {
        this.cardholderName = cardholderName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.cardNumber = cardNumber;
        this.expiryDate = expiryDate;
        this.securityCode = securityCode;
        this.address = address;
        this.shouldSave = shouldSave;
        this.enableMIT = enableMIT;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final NewCard newCard = (NewCard) o;
        // The flags are compared before the strings. Every reference field uses Objects.equals
        // because each may be null, and two nulls count as equal.
        return shouldSave == newCard.shouldSave
            && enableMIT == newCard.enableMIT
            && Objects.equals(cardholderName, newCard.cardholderName)
            && Objects.equals(firstName, newCard.firstName)
            && Objects.equals(lastName, newCard.lastName)
            && Objects.equals(cardNumber, newCard.cardNumber)
            && Objects.equals(expiryDate, newCard.expiryDate)
            && Objects.equals(securityCode, newCard.securityCode)
            && Objects.equals(address, newCard.address);
    }

    @Override
    public int hashCode() {
        // The booleans are boxed here and hash as 1231 for true and 1237 for false, so flipping
        // either flag changes the hash.
        return Objects.hash(cardholderName, firstName, lastName, cardNumber, expiryDate, securityCode, address, shouldSave, enableMIT);
    }

    @Nullable
    public Address getAddress() {
        return address;
    }

    @Nullable
    public String getCardNumber() {
        return cardNumber;
    }

    @Nullable
    public String getCardholderName() {
        return cardholderName;
    }

    @Nullable
    public String getExpiryDate() {
        return expiryDate;
    }

    @Nullable
    public String getFirstName() {
        return firstName;
    }

    @Nullable
    public String getLastName() {
        return lastName;
    }

    @Nullable
    public String getSecurityCode() {
        return securityCode;
    }

    public boolean isEnableMIT() {
        return enableMIT;
    }

    public boolean isShouldSave() {
        return shouldSave;
    }
}
