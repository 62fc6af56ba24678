/*
 * Describes the new-card payment option as JSON. The countries-requiring-state map becomes a JSON
 * object through mapToJsonObject, and the required fields become a JSON array through
 * arrayToJsonArray.
 */
package com.talrovo.cordova.mappers.purchase;

import static com.talrovo.cordova.JsonHelper.arrayToJsonArray;
import static com.talrovo.cordova.JsonHelper.mapToJsonObject;

import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentOption;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCardPaymentOptionMapper {

    public static JSONObject toJson(NewCardPaymentOption newCardPaymentOption) throws JSONException {
        if (newCardPaymentOption == null) {
            // A null option returns null, and PaymentOptionsMapper's put then leaves the
            // newCardPaymentOption key out.
            return null;
        }
        final JSONObject json = new JSONObject();
        json.put("countriesRequiringState", mapToJsonObject(newCardPaymentOption.getCountriesRequiringState()));
        json.put("requiredFields", arrayToJsonArray(newCardPaymentOption.getRequiredFields()));
        return json;
    }

}
