/*
 * Builds SDK saved-card payment data from a JSON object holding the saved card token, security
 * code and email address.
 */
package com.talrovo.cordova.mappers.purchase;

import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardPaymentData;

import org.json.JSONException;
import org.json.JSONObject;

public class SavedCardPaymentDataMapper {

    public static SavedCardPaymentData fromJson(JSONObject paymentData) throws JSONException {
        // getString throws JSONException when a key is missing, so all three keys are mandatory,
        // unlike the getStringOrNull reads in the other card mappers.
        return new SavedCardPaymentData.Builder()
                .setToken(paymentData.getString("token"))
                .setSecurityCode(paymentData.getString("securityCode"))
                .setEmailAddress(paymentData.getString("emailAddress"))
                .build();
    }

}
