/*
 * Converts a list of refund adjustments into a JSONArray of objects, each holding the reason and
 * the amount converted by PriceMapper.
 */
package com.talrovo.cordova.mappers.ticket;

import com.talrovo.cordova.mappers.purchase.PriceMapper;
import com.belsavik.talrovo.sdk.models.ticket.RefundAdjustment;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefundAdjustmentMapper {
	public static JSONArray toJson(List<RefundAdjustment> refundAdjustments) throws JSONException {
		JSONArray json = new JSONArray();
		
		// The list is iterated without a null check, so callers must pass a non-null list; an
		// empty list gives an empty array.
		for (RefundAdjustment refundAdjustment : refundAdjustments) {
			JSONObject adjustmentJson = new JSONObject();
			
			adjustmentJson.put("reason", refundAdjustment.getReason());
			adjustmentJson.put("amount", PriceMapper.toJson(refundAdjustment.getAmount()));
			
			json.put(adjustmentJson);
		}
		
		return json;
	}
}
