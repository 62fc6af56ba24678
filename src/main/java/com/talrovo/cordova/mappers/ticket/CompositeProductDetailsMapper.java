/*
 * Maps composite product details to a JSONObject with fare type, name, strapline and size, or
 * returns null when there are none.
 */
package com.talrovo.cordova.mappers.ticket;

import com.belsavik.talrovo.sdk.models.ticket.CompositeProductDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class CompositeProductDetailsMapper {
	public static JSONObject toJson(CompositeProductDetails compositeProductDetails) throws JSONException {
		// Returning null lets TicketDetailsMapper drop the compositeProduct key for tickets that
		// have no composite product.
		if(compositeProductDetails == null) return null;
		
		JSONObject json = new JSONObject();
		json.put("fareType", compositeProductDetails.getFareType());
		json.put("name", compositeProductDetails.getName());
		json.put("productStrapline", compositeProductDetails.getProductStrapline());
		json.put("size", compositeProductDetails.getSize());
		
		return json;
	}

}
