/*
 * Turns an InCommBarcode into a JSONObject holding its payload and its expiration date as a
 * number, or returns null for a null barcode.
 */
package com.talrovo.cordova.mappers.storedvalue;

import com.talrovo.cordova.JsonHelper;
import com.belsavik.talrovo.sdk.models.storedvalue.InCommBarcode;

import org.json.JSONException;
import org.json.JSONObject;

public class InCommBarcodeMapper {
	public static JSONObject toJson(InCommBarcode barcode) throws JSONException {
		if(barcode == null) {
			return null;
		}
		
		JSONObject json = new JSONObject();
		
		json.put("payload", barcode.getPayload());
		json.put("expirationDate", JsonHelper.dateToLong(barcode.getExpirationDate()));
		
		return json;
	}

}
