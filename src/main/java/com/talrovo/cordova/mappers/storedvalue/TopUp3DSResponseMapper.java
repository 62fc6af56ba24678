/*
 * Builds the JSON form of a top-up 3-D Secure response. The result is always written, while the
 * purchase id, the merchant reference and the two possible challenge objects are added only when
 * present. The challenges are converted by the purchase package's ThreeDS1ChallengeMapper and
 * ThreeDSBrowserChallengeMapper.
 */
package com.talrovo.cordova.mappers.storedvalue;

import com.talrovo.cordova.mappers.purchase.ThreeDS1ChallengeMapper;
import com.talrovo.cordova.mappers.purchase.ThreeDSBrowserChallengeMapper;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUp3DSResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUp3DSResponseMapper {

	public static JSONObject toJson(TopUp3DSResponse response)
			throws JSONException {
		JSONObject json = new JSONObject();

		json.put("result", response.getResult());

		if (response.getPurchaseId() != null) {
			json.put("purchaseId", response.getPurchaseId());
		}

		if (response.getMerchantReference() != null) {
			json.put("merchantReference", response.getMerchantReference());
		}

		// Each challenge is checked separately, so the object can carry neither, one or both of
		// them.
		if (response.getThreeDS1Challenge() != null) {
			json.put("threeDS1Challenge",
					ThreeDS1ChallengeMapper.toJson(response.getThreeDS1Challenge()));
		}

		if (response.getThreeDSBrowserChallenge() != null) {
			json.put("threeDSBrowserChallenge",
					ThreeDSBrowserChallengeMapper.toJson(response.getThreeDSBrowserChallenge()));
		}

		return json;
	}

}
