/*
 * Carries the details for one wallet-token payment: cardholder name, billing address fields, the
 * token and an email address, all required and fixed at construction. It implements PaymentData
 * and supplies the email address through that interface's getter. Two instances compare by value
 * over all eight fields.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.purchase.PaymentData;

import java.util.Objects;

import javax.annotation.Nonnull;

public class ApplePayPaymentData implements PaymentData {
    @Nonnull
    private final String cardholderName;
    @Nonnull
    private final String addressLine1;
    @Nonnull
    private final String city;
    @Nonnull
    private final String state;
    @Nonnull
    private final String postCode;
    @Nonnull
    private final String countryCode;
    @Nonnull
    private final String applePayToken;
    @Nonnull
    private final String emailAddress;

    /**
     * Stores the arguments without checking them, so callers must honour the non-null annotations.
     * equals and the getters rely on every field being set.
     */
    public ApplePayPaymentData(@Nonnull String cardholderName,
                               @Nonnull String addressLine1,
                               @Nonnull String city,
                               @Nonnull String state,
                               @Nonnull String postCode,
                               @Nonnull String countryCode,
                               @Nonnull String applePayToken,
                               @Nonnull String emailAddress) {
        this.cardholderName = cardholderName;
        this.addressLine1 = addressLine1;
        this.city = city;
        this.state = state;
        this.postCode = postCode;
        this.countryCode = countryCode;
        this.applePayToken = applePayToken;
        this.emailAddress = emailAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ApplePayPaymentData that = (ApplePayPaymentData) o;

        // Calls equals directly on this object's fields, which is why they must not be null; a
        // null field on the other object simply compares false. All eight fields must match, and
        // the chain stops at the first difference.
        return (cardholderName.equals(that.cardholderName)
                && addressLine1.equals(that.addressLine1)
                && city.equals(that.city) && state.equals(that.state)
                && postCode.equals(that.postCode)
                && countryCode.equals(that.countryCode)
                && applePayToken.equals(that.applePayToken)
                && emailAddress.equals(that.emailAddress));
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal objects get equal hashes.
        // Any new field belongs in both methods.
        return Objects.hash(
                cardholderName,
                addressLine1,
                city,
                state,
                postCode,
                countryCode,
                applePayToken,
                emailAddress);
    }

    @Nonnull
    public String getAddressLine1() {
        return addressLine1;
    }

    @Nonnull
    public String getApplePayToken() {
        return applePayToken;
    }

    @Nonnull
    public String getCardholderName() {
        return cardholderName;
    }

    @Nonnull
    public String getCity() {
        return city;
    }

    @Nonnull
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Overrides the PaymentData accessor, so code that holds only the interface can still read the
     * email address.
     */
    @Nonnull
    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    @Nonnull
    public String getPostCode() {
        return postCode;
    }

    @Nonnull
    public String getState() {
        return state;
    }
}
