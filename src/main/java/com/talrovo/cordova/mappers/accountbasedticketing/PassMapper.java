package com.talrovo.cordova.mappers.accountbasedticketing;

import com.talrovo.cordova.JsonHelper;
import com.belsavik.talrovo.sdk.models.abt.Pass;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the passes on an account token into JSON for the Cordova layer; dates are epoch
 * milliseconds.
 */
public class PassMapper {

    /**
     * A null list gives an empty array, as for the other lists of an account token.
     */
    public static JSONArray toJson(List<Pass> passes) throws JSONException {
        // The array keeps the passes in list order.
        final JSONArray jsonPasses = new JSONArray();
        if (passes != null) {
            // Elements must not be null; getName would throw NullPointerException.
            for (Pass pass : passes) {
                final JSONObject json = new JSONObject();
                // A null name, reason or partner name leaves its key out, as org.json's put does
                // with null.
                json.put("name", pass.getName());
                json.put("creationReason", pass.getCreationReason());
                json.put("partnerName", pass.getPartnerName());
                json.put("startDate", JsonHelper.dateToLong(pass.getStartDate()));
                json.put("endDate", JsonHelper.dateToLong(pass.getEndDate()));
                jsonPasses.put(json);
            }
        }
        return jsonPasses;
    }
}
