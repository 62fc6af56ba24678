/*
 * Builds the wallet contents object from four ticket lists, keyed active, inactive, notYetValid
 * and finalState.
 */
package com.talrovo.cordova.mappers.wallet;

import com.belsavik.talrovo.sdk.models.wallet.WalletContents;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletContentsMapper {

    /**
     * Each list goes through TicketSummaryMapper's list overload, so a null list becomes an empty
     * array and all four keys are always present; walletContents itself must be non-null.
     */
    public static JSONObject toJson(WalletContents walletContents) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("active", TicketSummaryMapper.toJson(walletContents.getActive()));
        json.put("inactive", TicketSummaryMapper.toJson(walletContents.getInactive()));
        json.put("notYetValid", TicketSummaryMapper.toJson(walletContents.getNotYetValid()));
        json.put("finalState", TicketSummaryMapper.toJson(walletContents.getFinalState()));
        return json;
    }
}
