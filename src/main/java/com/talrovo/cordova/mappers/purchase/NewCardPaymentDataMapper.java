/*
 * Reads new-card payment details sent from the Cordova layer out of a JSON object and builds the
 * SDK NewCardPaymentData with its builder. Every string field goes through getStringOrNull and the
 * save flag goes through getBooleanOrFalse, so each value is looked up by key name alone.
 */
package com.talrovo.cordova.mappers.purchase;

import static com.talrovo.cordova.JsonHelper.getBooleanOrFalse;
import static com.talrovo.cordova.JsonHelper.getStringOrNull;

import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentData;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCardPaymentDataMapper {

    public static NewCardPaymentData fromJson(JSONObject paymentData) throws JSONException {
        // JSON keys do not always match setter names. The fullPan key feeds setFullPAN. This
        // mapper reads postalCode and cardExpiryDate, whereas UpdateCardDataMapper reads postCode
        // and expiryDate, so the JavaScript side must send each object's own keys.
        return new NewCardPaymentData.Builder()
                .setCardholderName(getStringOrNull(paymentData, "cardholderName"))
                .setFirstName((getStringOrNull(paymentData, "firstName")))
                .setLastName(getStringOrNull(paymentData, "lastName"))
                .setAddressLine1(getStringOrNull(paymentData, "addressLine1"))
                .setCity(getStringOrNull(paymentData, "city"))
                .setState(getStringOrNull(paymentData, "state"))
                .setPostalCode(getStringOrNull(paymentData, "postalCode"))
                .setCountryCode(getStringOrNull(paymentData, "countryCode"))
                .setFullPAN(getStringOrNull(paymentData, "fullPan"))
                .setCardExpiryDate(getStringOrNull(paymentData, "cardExpiryDate"))
                .setSecurityCode(getStringOrNull(paymentData, "securityCode"))
                .setEmailAddress(getStringOrNull(paymentData, "emailAddress"))
                .setShouldSave(getBooleanOrFalse(paymentData, "shouldSave"))
                .build();
    }

}
