/*
 * Holds the details a payer enters for a new card (names, card number, expiry, security code,
 * billing address, email and whether to keep the card) as an immutable PaymentData value. The
 * constructor is private, so instances come only from the nested Builder. Callers set any subset
 * of fields on it, then build() passes every string through StringUtils.getNonEmptyOrNull and
 * hands the results to the constructor. Equality and hashing cover all thirteen fields, so two
 * instances built from the same inputs compare equal and hash alike.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.helpers.StringUtils;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Data relating to a card to be used in a payment
 */
public class NewCardPaymentData implements PaymentData {

    /**
     * Every string field may be null, because the builder requires none of them to be set before
     * build() is called.
     */
    @Nullable
    private final String cardholderName;
    @Nullable
    private final String firstName;
    @Nullable
    private final String lastName;
    @Nullable
    private final String fullPAN;
    @Nullable
    private final String cardExpiryDate;
    @Nullable
    private final String securityCode;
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
     * Carries the choice made through Builder.setShouldSave; it takes part in equals and hashCode
     * just like the strings do.
     */
    private final boolean shouldSave;

    /**
     * Private, so Builder.build() is the only way to create an instance; each argument is stored
     * as given, with no checks.
     */
    private NewCardPaymentData(
            @Nullable final String cardholderName,
            @Nullable final String firstName,
            @Nullable final String lastName,
            @Nullable final String fullPAN,
            @Nullable final String cardExpiryDate,
            @Nullable final String securityCode,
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
        this.fullPAN = fullPAN;
        this.cardExpiryDate = cardExpiryDate;
        this.securityCode = securityCode;
        this.addressLine1 = addressLine1;
        this.city = city;
        this.state = state;
        this.postalCode = postalCode;
        this.countryCode = countryCode;
        this.emailAddress = emailAddress;
        this.shouldSave = shouldSave;
    }

    /**
     * Uses getClass() rather than instanceof, so an instance of a subclass never equals a
     * NewCardPaymentData even with identical fields, which keeps the relation symmetric.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final NewCardPaymentData that = (NewCardPaymentData) obj;
        // By De Morgan, the negated chain of "not equal" checks is the AND of all field
        // equalities, and it stops at the first differing field. Objects.equals treats two nulls
        // as equal, so two instances that both lack a city still match on that field.
        return !(!Objects.equals(cardholderName, that.cardholderName)
                || !Objects.equals(firstName, that.firstName)
                || !Objects.equals(lastName, that.lastName)
                || !Objects.equals(fullPAN, that.fullPAN)
                || !Objects.equals(cardExpiryDate, that.cardExpiryDate)
                || !Objects.equals(securityCode, that.securityCode)
                || !Objects.equals(addressLine1, that.addressLine1)
                || !Objects.equals(city, that.city)
                || !Objects.equals(state, that.state)
                || !Objects.equals(postalCode, that.postalCode)
                || !Objects.equals(countryCode, that.countryCode)
                || !Objects.equals(emailAddress, that.emailAddress)
                || shouldSave != that.shouldSave);
    }

    /**
     * Hashes exactly the fields that equals compares, so equal instances always share a hash;
     * shouldSave is autoboxed to Boolean for Objects.hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                cardholderName,
                firstName,
                lastName,
                fullPAN,
                cardExpiryDate,
                securityCode,
                addressLine1,
                city,
                state,
                postalCode,
                countryCode,
                emailAddress,
                shouldSave
        );
    }

    /**
     * Getters return the stored value as is; any of the string getters may return null, so callers
     * check before use.
     */
    @Nullable
    public String getAddressLine1() {
        return addressLine1;
    }

    @Nullable
    public String getCardExpiryDate() {
        return cardExpiryDate;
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
    public String getFullPAN() {
        return fullPAN;
    }

    @Nullable
    public String getLastName() {
        return lastName;
    }

    @Nullable
    public String getPostalCode() {
        return postalCode;
    }

    @Nullable
    public String getSecurityCode() {
        return securityCode;
    }

    public boolean getShouldSave() {
        return shouldSave;
    }

    @Nullable
    public String getState() {
        return state;
    }

    /**
     * Mutable, chainable collector of card fields: each setter overwrites the previous value and
     * returns this builder. Nothing is synchronised, so one builder should be filled from one
     * thread.
     */
    public static class Builder {

        @Nullable
        private String cardholderName;
        @Nullable
        private String firstName;
        @Nullable
        private String lastName;
        @Nullable
        private String fullPAN;
        @Nullable
        private String cardExpiryDate;
        @Nullable
        private String securityCode;
        @Nullable
        private String addressLine1;
        @Nullable
        private String city;
        @Nullable
        private String state;
        @Nullable
        private String postalCode;
        @Nullable
        private String countryCode;
        @Nullable
        private String emailAddress;
        /**
         * Starts false, so build() yields shouldSave false unless setShouldSave(true) was called.
         */
        private boolean shouldSave;

        /**
         * Can be called more than once; each call makes a new instance from the builder's current
         * values, and later setter calls do not change instances already built. Every string goes
         * through StringUtils.getNonEmptyOrNull, so the getters return that helper's result, not
         * necessarily the exact value passed to the setter.
         */
        @Nonnull
        public NewCardPaymentData build() {
            return new NewCardPaymentData(
                    StringUtils.getNonEmptyOrNull(cardholderName),
                    StringUtils.getNonEmptyOrNull(firstName),
                    StringUtils.getNonEmptyOrNull(lastName),
                    StringUtils.getNonEmptyOrNull(fullPAN),
                    StringUtils.getNonEmptyOrNull(cardExpiryDate),
                    StringUtils.getNonEmptyOrNull(securityCode),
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
         * Setters accept null and do no validation; passing null clears a value that was set
         * earlier.
         */
        @Nonnull
        public Builder setAddressLine1(@Nullable String addressLine1) {
            this.addressLine1 = addressLine1;
            return this;
        }

        @Nonnull
        public Builder setCardExpiryDate(@Nullable String cardExpiryDate) {
            this.cardExpiryDate = cardExpiryDate;
            return this;
        }

        @Nonnull
        public Builder setCardholderName(@Nullable String cardholderName) {
            this.cardholderName = cardholderName;
            return this;
        }

        @Nonnull
        public Builder setCity(@Nullable String city) {
            this.city = city;
            return this;
        }

        @Nonnull
        public Builder setCountryCode(@Nullable String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        @Nonnull
        public Builder setEmailAddress(@Nullable String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        @Nonnull
        public Builder setFirstName(@Nullable String firstName) {
            this.firstName = firstName;
            return this;
        }

        @Nonnull
        public Builder setFullPAN(@Nullable String fullPAN) {
            this.fullPAN = fullPAN;
            return this;
        }

        @Nonnull
        public Builder setLastName(@Nullable String lastName) {
            this.lastName = lastName;
            return this;
        }

        @Nonnull
        public Builder setPostalCode(@Nullable String postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        @Nonnull
        public Builder setSecurityCode(@Nullable String securityCode) {
            this.securityCode = securityCode;
            return this;
        }

        @Nonnull
        public Builder setShouldSave(boolean shouldSave) {
            this.shouldSave = shouldSave;
            return this;
        }

        @Nonnull
        public Builder setState(@Nullable String state) {
            this.state = state;
            return this;
        }
    }
}
