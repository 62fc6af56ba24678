/*
 * Turns SDK account tokens into org.json objects and arrays, one JSON key per token property, with
 * entitlements handed to EntitlementSummaryMapper and passes to PassMapper. The list method loops
 * over the single-token method, so every entry in the array has the same shape. A null list gives
 * an empty array and a null token gives null, so neither case throws.
 */
package com.talrovo.cordova.mappers.accountbasedticketing;

import com.talrovo.cordova.mappers.account.EntitlementSummaryMapper;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts talrovo SDK account tokens into JSON objects for the Cordova layer.
 */
public class AccountTokenMapper {

    public static JSONArray toJson(List<AccountToken> accountTokens) throws JSONException {
        final JSONArray jsonTokens = new JSONArray();
        // A null list yields an empty JSONArray rather than null, so callers never need their own
        // null check on the result.
        if (accountTokens != null) {
            for (AccountToken token : accountTokens) {
                jsonTokens.put(AccountTokenMapper.toJson(token));
            }
        }
        return jsonTokens;
    }

    public static JSONObject toJson(AccountToken accountToken) throws JSONException {
        if (accountToken == null) {
            // Returning null here means a null element inside a list is appended as a null entry,
            // so the array keeps the input's length and order.
            return null;
        }
        JSONObject json = new JSONObject();
        // Any getter that returns null leaves its key out of the object, because org.json's put
        // removes the key when given a null value.
        json.put("entitlements", EntitlementSummaryMapper.toJson(accountToken.getEntitlements()));
        json.put("hierarchy", accountToken.getHierarchy());
        json.put("inventoryControlNumber", accountToken.getInventoryControlNumber());
        json.put("label", accountToken.getLabel());
        json.put("emvTokenInfo", (accountToken.getEMVTokenInfo()));
        json.put("isLinkedToStoredValue", accountToken.isLinkedToStoredValue());
        json.put("mediaType", accountToken.getMediaType());
        json.put("primaryTapAndRideToken", accountToken.isPrimaryTapAndRideToken());
        json.put("tokenId", accountToken.getTokenId());
        json.put("travelEligibility", accountToken.getTravelEligibility());
        json.put("passes", PassMapper.toJson(accountToken.getPasses()));
        return json;
    }

}
