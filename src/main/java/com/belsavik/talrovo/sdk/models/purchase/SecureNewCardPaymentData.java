/*
 * Describes payment with a new card for the secure flow. It holds optional cardholder, name,
 * expiry, billing address and email strings, plus a flag for saving the card. Instances come only
 * from the nested Builder, because the constructor is private. Builder.build passes every string
 * through StringUtils.getNonEmptyOrNull and then stores the results in final fields. build
 * performs no required-field check, so any field whose setter was never called reaches that helper
 * as null. Equality and hashing cover all eleven fields.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.helpers.StringUtils;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SecureNewCardPaymentData implements PaymentData {

    @Nullable
    private final String cardholderName;

    @Nullable
    private final String firstName;

    @Nullable
    private final String lastName;

    @Nullable
    private final String cardExpiryDate;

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

    @Nullable
    private final String emailAddress;

    /**
     * A plain boolean, so when the Builder setter is never called it is false.
     */
    private final boolean shouldSave;

    /**
     * Private, so the Builder is the only way to create an instance. Every string argument has
     * already been passed through StringUtils.getNonEmptyOrNull.
     */
    private SecureNewCardPaymentData(
            @Nullable final String cardholderName,
            @Nullable final String firstName,
            @Nullable final String lastName,
            @Nullable final String cardExpiryDate,
            @Nullable final String addressLine1,
            @Nullable final String city,
            @Nullable final String state,
            @Nullable final String postalCode,
            @Nullable final String countryCode,
            @Nullable final String emailAddress,
            final boolean shouldSave
    ) {
        this.cardholderName = cardholderName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.cardExpiryDate = cardExpiryDate;
        this.addressLine1 = addressLine1;
        this.city = city;
        this.state = state;
        this.postalCode = postalCode;
        this.countryCode = countryCode;
        this.emailAddress = emailAddress;
        this.shouldSave = shouldSave;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SecureNewCardPaymentData that = (SecureNewCardPaymentData) o;
        // shouldSave is compared first, as a primitive. The string fields use Objects.equals
        // because each may be null.
        return shouldSave == that.shouldSave
                && Objects.equals(cardholderName, that.cardholderName)
                && Objects.equals(firstName, that.firstName)
                && Objects.equals(lastName, that.lastName)
                && Objects.equals(cardExpiryDate, that.cardExpiryDate)
                && Objects.equals(addressLine1, that.addressLine1)
                && Objects.equals(city, that.city)
                && Objects.equals(state, that.state)
                && Objects.equals(postalCode, that.postalCode)
                && Objects.equals(countryCode, that.countryCode)
                && Objects.equals(emailAddress, that.emailAddress);
    }

    @Override
    public int hashCode() {
        // Covers the same eleven fields as equals, so equal instances hash alike.
        return Objects.hash(
                cardholderName,
                firstName,
                lastName,
                cardExpiryDate,
                addressLine1,
                city,
                state,
                postalCode,
                countryCode,
                emailAddress,
                shouldSave
        );
    }

    @Nullable
    public String getAddressLine1() {
        return addressLine1;
    }

    @Nonnull
    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    @Nonnull
    public String getCardholderName() {
        return cardholderName;
    }

    @Nullable
    public String getCity() {
        return city;
    }

    @Nullable
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Overrides the PaymentData email accessor, so callers holding only a PaymentData can read the
     * address.
     */
    @Override
    @Nullable
    public String getEmailAddress() {
        return emailAddress;
    }

    @Nullable
    public String getFirstName() {
        return firstName;
    }

    @Nullable
    public String getLastName() {
        return lastName;
    }

    @Nonnull
    public String getPostalCode() {
        return postalCode;
    }

    public boolean getShouldSave() {
        return shouldSave;
    }

    @Nullable
    public String getState() {
        return state;
    }

    /**
     * Collects values through chained setters and turns them into a SecureNewCardPaymentData on
     * each call to build. It keeps its state after build, so calling build again gives another
     * instance with the same values plus any later changes.
     */
    public static class Builder {

        /**
         * Every string starts as null, and shouldSave starts as false, until the matching setter
         * is called.
         */
        private String addressLine1;
        private String cardExpiryDate;
        private String cardholderName;
        private String city;
        private String countryCode;
        private String emailAddress;
        private String firstName;
        private String lastName;
        private String postalCode;
        private boolean shouldSave;
        private String state;

        /**
         * Passes each of the ten strings through StringUtils.getNonEmptyOrNull, in constructor
         * order, and forwards shouldSave unchanged. The Builder's own fields are not modified.
         */
        public SecureNewCardPaymentData build() {
            return new SecureNewCardPaymentData(
                    StringUtils.getNonEmptyOrNull(cardholderName),
                    StringUtils.getNonEmptyOrNull(firstName),
                    StringUtils.getNonEmptyOrNull(lastName),
                    StringUtils.getNonEmptyOrNull(cardExpiryDate),
                    StringUtils.getNonEmptyOrNull(addressLine1),
                    StringUtils.getNonEmptyOrNull(city),
                    StringUtils.getNonEmptyOrNull(state),
                    StringUtils.getNonEmptyOrNull(postalCode),
                    StringUtils.getNonEmptyOrNull(countryCode),
                    StringUtils.getNonEmptyOrNull(emailAddress),
                    shouldSave
            );
        }

        /**
         * Each setter overwrites the previous value and returns this builder so calls can be
         * chained. A later call replaces an earlier one.
         */
        public Builder setAddressLine1(String addressLine1) {
            this.addressLine1 = addressLine1;
            return this;
        }

        public Builder setCardExpiryDate(@Nonnull String cardExpiryDate) {
            this.cardExpiryDate = cardExpiryDate;
            return this;
        }

        public Builder setCardholderName(@Nonnull String cardholderName) {
            this.cardholderName = cardholderName;
            return this;
        }

        public Builder setCity(String city) {
            this.city = city;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        /**
         * Accepts null, which build then passes to StringUtils.getNonEmptyOrNull like any other
         * unset field.
         */
        public Builder setEmailAddress(@Nullable String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        public Builder setFirstName(@Nonnull String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setLastName(@Nonnull String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder setPostalCode(@Nonnull String postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        /**
         * Defaults to false if never called, and build forwards the value unchanged.
         */
        public Builder setShouldSave(boolean shouldSave) {
            this.shouldSave = shouldSave;
            return this;
        }

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

    }

}
