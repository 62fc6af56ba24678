/*
 * Copies a ticket barcode's name, encoding format and type, dynamic and primary flags, payload and
 * symbology into a JSONObject, as the SDK getters return them.
 */
package com.talrovo.cordova.mappers.ticket;

import com.belsavik.talrovo.sdk.models.ticket.Barcode;

import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeMapper {
	
	/**
	 * There is no null guard here, unlike in BarcodeSummaryMapper, so barcode must be non-null.
	 */
	public static JSONObject toJson(Barcode barcode) throws JSONException {
		JSONObject json = new JSONObject();
		
		json.put("name", barcode.getName());
		json.put("encodingFormat", barcode.getEncodingFormat());
		json.put("encodingType", barcode.getEncodingType());
		json.put("isDynamic", barcode.isDynamic());
		json.put("isPrimary", barcode.isPrimary());
		json.put("payload", barcode.getPayload());
		json.put("symbology", barcode.getSymbology());
		
		return json;
	}
}
