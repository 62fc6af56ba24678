/*
 * Copies the five fields of a ThreeDS1Challenge (issuer URL, paReq, md, term URL and challenge
 * HTML) into a JSON object. The challenge must be non-null; PaymentResponseMapper only calls this
 * when one is present.
 */
package com.talrovo.cordova.mappers.purchase;

import com.belsavik.talrovo.sdk.models.purchase.ThreeDS1Challenge;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreeDS1ChallengeMapper {

    public static JSONObject toJson(ThreeDS1Challenge threeDS1Challenge) throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("issuerURL", threeDS1Challenge.getIssuerURL());
        json.put("paReq", threeDS1Challenge.getPaReq());
        json.put("md", threeDS1Challenge.getMd());
        json.put("termURL", threeDS1Challenge.getTermURL());
        json.put("challengeHTML", threeDS1Challenge.getChallengeHTML());
        return json;
    }

}
