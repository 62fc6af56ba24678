/*
 * Builds the JSON for a refund preview. The purchase price and refund amount go through
 * PriceMapper, the adjustments through RefundAdjustmentMapper, and the refundable and
 * non-refundable ticket ids become JSON arrays through JsonHelper.arrayToJsonArray.
 */
package com.talrovo.cordova.mappers.ticket;

import com.talrovo.cordova.JsonHelper;
import com.talrovo.cordova.mappers.purchase.PriceMapper;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundPreviewMapper {
	public static JSONObject toJson(RefundPreview refundPreview) throws JSONException {
		JSONObject json = new JSONObject();
		
		json.put("purchasePrice", PriceMapper.toJson(refundPreview.getPurchasePrice()));
		json.put("groupId", refundPreview.getGroupId());
		json.put("refundAmount", PriceMapper.toJson(refundPreview.getRefundAmount()));
		// RefundAdjustmentMapper iterates its argument directly, so the preview's adjustment list
		// must not be null.
		json.put("refundAdjustments", RefundAdjustmentMapper.toJson(refundPreview.getRefundAdjustments()));
		json.put("refundableTicketIds", JsonHelper.arrayToJsonArray(refundPreview.getRefundableTicketIds()));
		json.put("nonRefundableTicketIds", JsonHelper.arrayToJsonArray(refundPreview.getNonRefundableTicketIds()));
		
		return json;
	}
}
