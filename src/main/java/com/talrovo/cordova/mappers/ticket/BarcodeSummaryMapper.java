/*
 * Serialises barcode summaries in two ways: a whole list becomes a JSONArray, and a single summary
 * becomes a JSONObject with its name, symbology and dynamic flag.
 */
package com.talrovo.cordova.mappers.ticket;

import com.belsavik.talrovo.sdk.models.ticket.BarcodeSummary;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeSummaryMapper {
	
	/**
	 * A null list gives an empty array, not null. Each element goes through the single-item
	 * overload below, in list order.
	 */
	public static JSONArray toJson(List<BarcodeSummary> barcodeSummaries) throws JSONException {
		JSONArray json = new JSONArray();
		
		if(barcodeSummaries != null) {
			for (BarcodeSummary barcodeSummary : barcodeSummaries) {
				json.put(toJson(barcodeSummary));
			}
		}
		
		return json;
	}
	
	public static JSONObject toJson(BarcodeSummary barcodeSummary) throws JSONException {
		if (barcodeSummary == null) return null;
		
		JSONObject json = new JSONObject();
		
		json.put("name", barcodeSummary.getName());
		json.put("symbology", barcodeSummary.getSymbology());
		json.put("isDynamic", barcodeSummary.isDynamic());
		
		return json;
	}
}
