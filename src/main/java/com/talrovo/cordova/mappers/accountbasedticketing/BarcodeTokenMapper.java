/*
 * Maps an SDK barcode token to a JSON object that reuses key names from the account-token JSON
 * (tokenId, travelEligibility, isLinkedToStoredValue, mediaType, label); a null token maps to
 * null.
 */
package com.talrovo.cordova.mappers.accountbasedticketing;

import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;

import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeTokenMapper {

    public static JSONObject toJson(BarcodeToken barcodeToken) throws JSONException {
        if (barcodeToken == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("tokenId", barcodeToken.getTokenId());
        json.put("travelEligibility", barcodeToken.getTravelEligibility());
        // These two values are constants, not read from the token, so every barcode token reports
        // stored-value linkage and the BARCODE media type.
        json.put("isLinkedToStoredValue", true);
        json.put("mediaType", "BARCODE");
        json.put("label", barcodeToken.getLabel());
        return json;
    }

}
