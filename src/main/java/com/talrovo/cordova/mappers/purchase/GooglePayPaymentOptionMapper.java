package com.talrovo.cordova.mappers.purchase;

import com.belsavik.talrovo.sdk.models.purchase.GooglePayPaymentOption;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the Google Pay option to the two request documents JavaScript hands to Google Pay, each
 * as a JSON object.
 */
public class GooglePayPaymentOptionMapper {

    public static JSONObject toJson(GooglePayPaymentOption googlePayPaymentOption) throws JSONException {
        final JSONObject json = new JSONObject();
        // Both request strings are parsed here, so JS gets objects, not text. A string that fails
        // to parse throws JSONException to the caller.
        json.put("isReadyToPayRequest", new JSONObject(googlePayPaymentOption.getIsReadyToPayRequestJson()));
        json.put("paymentDataRequest", new JSONObject(googlePayPaymentOption.getPaymentDataRequestJson()));
        return json;
    }

}
