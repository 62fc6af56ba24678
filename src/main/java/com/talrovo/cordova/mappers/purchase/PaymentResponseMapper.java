/*
 * Serialises a payment response. The result is always written. Purchase id, merchant reference and
 * either kind of challenge are added only when present, and each challenge goes through its own
 * mapper.
 */
package com.talrovo.cordova.mappers.purchase;

import com.belsavik.talrovo.sdk.models.purchase.PaymentResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentResponseMapper {

    public static JSONObject toJson(PaymentResponse paymentResponse) throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("result", paymentResponse.getResult());
        if (paymentResponse.getPurchaseId() != null) {
            json.put("purchaseId", paymentResponse.getPurchaseId());
        }
        if (paymentResponse.getMerchantReference() != null) {
            json.put("merchantReference", paymentResponse.getMerchantReference());
        }
        // These checks are needed, not cosmetic: both challenge mappers dereference their argument
        // and would throw on null.
        if (paymentResponse.getThreeDS1Challenge() != null) {
            json.put("threeDS1Challenge", ThreeDS1ChallengeMapper.toJson(paymentResponse.getThreeDS1Challenge()));
        }
        if (paymentResponse.getThreeDSBrowserChallenge() != null) {
            json.put("threeDSBrowserChallenge", ThreeDSBrowserChallengeMapper.toJson(paymentResponse.getThreeDSBrowserChallenge()));
        }
        return json;
    }

}
