/*
 * Wraps the minimum split-payment amount in a one-key JSON object; the options must be non-null,
 * which PaymentOptionsMapper checks before calling.
 */
package com.talrovo.cordova.mappers.purchase;

import com.belsavik.talrovo.sdk.models.purchase.SplitPaymentOptions;

import org.json.JSONException;
import org.json.JSONObject;

public class SplitPaymentOptionsMapper {

    public static JSONObject toJson(SplitPaymentOptions splitPaymentOptions) throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("minimumSplitPaymentAmount", splitPaymentOptions.getMinimumSplitPaymentAmount());
        return json;
    }

}
