/*
 * Holds the billing details, email address and payment token taken from a Google Pay payment data
 * response, as an implementation of PaymentData. fromPaymentData parses the JSON string and passes
 * the extracted values to the constructor. Equality and hashing cover all eight string fields.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayPaymentData implements PaymentData {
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
    private final String emailAddress;
    @Nonnull
    private final String googlePayToken;

    public GooglePayPaymentData(
            @Nonnull final String cardholderName,
            @Nonnull final String addressLine1,
            @Nonnull final String city,
            @Nonnull final String state,
            @Nonnull final String postCode,
            @Nonnull final String countryCode,
            @Nonnull final String emailAddress,
            @Nonnull final String googlePayToken) {
        this.cardholderName = cardholderName;
        this.addressLine1 = addressLine1;
        this.city = city;
        this.state = state;
        this.postCode = postCode;
        this.countryCode = countryCode;
        this.emailAddress = emailAddress;
        this.googlePayToken = googlePayToken;
    }

    /**
     * Reads paymentMethodData.tokenizationData.token and the top-level email with getJSONObject
     * and getString, which throw JSONException when a key is absent. A response lacking the token,
     * the email or the paymentMethodData.info.billingAddress object therefore fails the whole
     * parse. The billing address fields use optString, which does not throw on a missing key. For
     * example, input with a token, an email and a billingAddress holding only countryCode still
     * yields an object, and its other address fields hold optString's default.
     */
    @Nonnull
    public static GooglePayPaymentData fromPaymentData(@Nonnull final String paymentDataJson)
            throws JSONException {
        final JSONObject paymentData = new JSONObject(paymentDataJson);
        final JSONObject paymentMethodData = paymentData.getJSONObject("paymentMethodData");
        final String googlePayToken = paymentMethodData.getJSONObject("tokenizationData")
                .getString("token");
        final String emailAddress = paymentData.getString("email");

        final JSONObject billingAddress = paymentMethodData.getJSONObject("info")
                .getJSONObject("billingAddress");
        // The cardholder name is the name entry inside the billing address; no separate name field
        // is read.
        final String cardholderNameFromAddress = billingAddress.optString("name");
        final String addressLine1 = billingAddress.optString("address1");
        final String city = billingAddress.optString("locality");
        final String state = billingAddress.optString("administrativeArea");
        final String postCode = billingAddress.optString("postalCode");
        final String countryCode = billingAddress.optString("countryCode");

        return new GooglePayPaymentData(
                cardholderNameFromAddress,
                addressLine1,
                city,
                state,
                postCode,
                countryCode,
                emailAddress,
                googlePayToken);
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final GooglePayPaymentData that = (GooglePayPaymentData) object;
        // Every field is compared with a direct equals call, so all eight must be non-null.
        // Objects built by fromPaymentData meet this, because getString either returns a value or
        // throws and optString never returns null.
        return cardholderName.equals(that.cardholderName) &&
                addressLine1.equals(that.addressLine1) &&
                city.equals(that.city) &&
                state.equals(that.state) &&
                postCode.equals(that.postCode) &&
                countryCode.equals(that.countryCode) &&
                emailAddress.equals(that.emailAddress) &&
                googlePayToken.equals(that.googlePayToken);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cardholderName, addressLine1, city, state, postCode, countryCode,
                emailAddress, googlePayToken);
    }

    @Nonnull
    public String getAddressLine1() {
        return addressLine1;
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

    @Override
    @Nonnull
    public String getEmailAddress() {
        return emailAddress;
    }

    @Nonnull
    public String getGooglePayToken() {
        return googlePayToken;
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
