/*
 * Copies the five wallet status values into a flat JSON object under matching key names, with
 * nothing nested or converted; a JSONException from put goes to the caller.
 */
package com.talrovo.cordova.mappers.wallet;

import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletStatusMapper {

    public static JSONObject toJson(WalletStatus walletStatus) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("active", walletStatus.getActive());
        json.put("finalState", walletStatus.getFinalState());
        json.put("inactive", walletStatus.getInactive());
        json.put("notYetValid", walletStatus.getNotYetValid());
        json.put("unsupported", walletStatus.getUnsupported());

        return json;
    }

}
