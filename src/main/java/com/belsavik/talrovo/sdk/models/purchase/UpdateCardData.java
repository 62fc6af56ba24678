/*
 * Holds an optional set of cardholder and billing details where any field may be null: names, one
 * address line, city, state, country code, post code and expiry date. The constructor is private,
 * so instances come only from the nested Builder. Callers set the fields they want on a Builder
 * and call build, which passes the Builder's current values into a new immutable UpdateCardData.
 * Equality and hashing cover all nine fields and treat null as a value, so two objects are equal
 * exactly when each field is equal or both are null.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UpdateCardData {

    @Nullable
    private final String cardholderName;
    @Nullable
    private final String firstName;
    @Nullable
    private final String lastName;
    @Nullable
    private final String addressLine1;
    @Nullable
    private final String city;
    @Nullable
    private final String state;
    @Nullable
    private final String countryCode;
    @Nullable
    private final String postCode;
    @Nullable
    private final String expiryDate;

    /**
     * Private so that Builder is the only way to create an instance. The argument order here must
     * match the call in Builder.build, because all nine parameters are Strings and a swapped pair
     * would still compile.
     */
    private UpdateCardData(
            @Nullable final String cardholderName,
            @Nullable final String firstName,
            @Nullable final String lastName,
            @Nullable final String addressLine1,
            @Nullable final String city,
            @Nullable final String state,
            @Nullable final String countryCode,
            @Nullable final String postCode,
            @Nullable final String expiryDate
    ) {
        this.cardholderName = cardholderName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.addressLine1 = addressLine1;
        this.city = city;
        this.state = state;
        this.countryCode = countryCode;
        this.postCode = postCode;
        this.expiryDate = expiryDate;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final UpdateCardData that = (UpdateCardData) o;
        // Objects.equals is used for every field because each may be null; an object built from an
        // empty Builder equals any other object built from an empty Builder.
        return Objects.equals(cardholderName, that.cardholderName) &&
                Objects.equals(firstName, that.firstName) &&
                Objects.equals(lastName, that.lastName) &&
                Objects.equals(addressLine1, that.addressLine1) &&
                Objects.equals(city, that.city) &&
                Objects.equals(state, that.state) &&
                Objects.equals(countryCode, that.countryCode) &&
                Objects.equals(postCode, that.postCode) &&
                Objects.equals(expiryDate, that.expiryDate);
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts nulls, so a field left unset adds a fixed contribution instead of
        // failing.
        return Objects.hash(
                cardholderName,
                firstName,
                lastName,
                addressLine1,
                city,
                state,
                countryCode,
                postCode,
                expiryDate
        );
    }

    @Nullable
    public String getAddressLine1() {
        return addressLine1;
    }

    @Nullable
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
    public String getPostCode() {
        return postCode;
    }

    @Nullable
    public String getState() {
        return state;
    }


    /**
     * Mutable collector of the nine values, where every field starts as null and stays null unless
     * its setter is called. One Builder can build several objects: each build reads the fields as
     * they are at that moment, so setting a field after a build changes only later results.
     */
    public static class Builder {

        @Nullable
        private String cardholderName;
        @Nullable
        private String firstName;
        @Nullable
        private String lastName;
        @Nullable
        private String addressLine1;
        @Nullable
        private String city;
        @Nullable
        private String state;
        @Nullable
        private String countryCode;
        @Nullable
        private String postCode;
        @Nullable
        private String expiryDate;

        /**
         * Returns a new instance on every call, never a cached one. For example, new
         * Builder().setCity("Leeds").build() yields an object whose city is "Leeds" and whose
         * other eight fields are null.
         */
        @Nonnull
        public UpdateCardData build() {
            return new UpdateCardData(
                    cardholderName,
                    firstName,
                    lastName,
                    addressLine1,
                    city,
                    state,
                    countryCode,
                    postCode,
                    expiryDate
            );
        }

        /**
         * Each setter stores its argument and returns this so calls can be chained; passing null
         * clears a value set earlier.
         */
        @Nonnull
        public Builder setAddressLine1(@Nullable final String addressLine1) {
            this.addressLine1 = addressLine1;
            return this;
        }

        @Nonnull
        public Builder setCardholderName(@Nullable final String cardholderName) {
            this.cardholderName = cardholderName;
            return this;
        }

        @Nonnull
        public Builder setCity(@Nullable final String city) {
            this.city = city;
            return this;
        }

        @Nonnull
        public Builder setCountryCode(@Nullable final String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        @Nonnull
        public Builder setExpiryDate(@Nullable final String expiryDate) {
            this.expiryDate = expiryDate;
            return this;
        }

        @Nonnull
        public Builder setFirstName(@Nullable final String firstName) {
            this.firstName = firstName;
            return this;
        }

        @Nonnull
        public Builder setLastName(@Nullable final String lastName) {
            this.lastName = lastName;
            return this;
        }

        @Nonnull
        public Builder setPostCode(@Nullable final String postCode) {
            this.postCode = postCode;
            return this;
        }

        @Nonnull
        public Builder setState(@Nullable final String state) {
            this.state = state;
            return this;
        }
    }
}
