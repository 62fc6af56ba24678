/*
 * Copies a ThreeDSBrowserChallenge's HTML, URL, authentication script and signature into a JSON
 * object. The challenge is dereferenced at once, so a null argument throws; PaymentResponseMapper
 * guards the call.
 */
package com.talrovo.cordova.mappers.purchase;

import com.belsavik.talrovo.sdk.models.purchase.ThreeDSBrowserChallenge;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreeDSBrowserChallengeMapper {

    public static JSONObject toJson(ThreeDSBrowserChallenge threeDSBrowserChallenge) throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("challengeHTML", threeDSBrowserChallenge.getChallengeHTML());
        json.put("challengeURL", threeDSBrowserChallenge.getChallengeURL());
        json.put("authenticationScript", threeDSBrowserChallenge.getAuthenticationScript());
        json.put("signature", threeDSBrowserChallenge.getSignature());
        return json;
    }

}
