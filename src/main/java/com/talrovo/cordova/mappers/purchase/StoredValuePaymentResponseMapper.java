/*
 * Maps a stored-value payment response to a JSON object holding only its purchase id, returning
 * null for a null response. A null id gives an empty object.
 */
package com.talrovo.cordova.mappers.purchase;

import com.belsavik.talrovo.sdk.models.purchase.StoredValuePaymentResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class StoredValuePaymentResponseMapper {

    public static JSONObject toJson(StoredValuePaymentResponse storedValuePaymentResponse) throws JSONException {
        if (storedValuePaymentResponse == null) {
            return null;
        }
        final JSONObject json = new JSONObject();
        json.put("purchaseId", storedValuePaymentResponse.getPurchaseId());
        return json;
    }

}
