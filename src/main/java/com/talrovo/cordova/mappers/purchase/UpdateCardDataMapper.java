/*
 * Builds the SDK UpdateCardData from a JSON object of cardholder, address and expiry fields,
 * reading every key through getStringOrNull.
 */
package com.talrovo.cordova.mappers.purchase;

import static com.talrovo.cordova.JsonHelper.getStringOrNull;

import com.belsavik.talrovo.sdk.models.purchase.UpdateCardData;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCardDataMapper {

    public static UpdateCardData fromJson(JSONObject paymentData) throws JSONException {
        // Key names differ from the new-card mapper: this one reads postCode and expiryDate, where
        // NewCardPaymentDataMapper reads postalCode and cardExpiryDate.
        return new UpdateCardData.Builder()
                .setCardholderName(getStringOrNull(paymentData, "cardholderName"))
                .setFirstName((getStringOrNull(paymentData, "firstName")))
                .setLastName(getStringOrNull(paymentData, "lastName"))
                .setAddressLine1(getStringOrNull(paymentData, "addressLine1"))
                .setCity(getStringOrNull(paymentData, "city"))
                .setState(getStringOrNull(paymentData, "state"))
                .setPostCode(getStringOrNull(paymentData, "postCode"))
                .setCountryCode(getStringOrNull(paymentData, "countryCode"))
                .setExpiryDate(getStringOrNull(paymentData, "expiryDate"))
                .build();
    }

}
