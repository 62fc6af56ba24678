package com.talrovo.cordova.mappers.ticket;

import com.talrovo.cordova.JsonHelper;
import com.talrovo.cordova.TicketDetailsForShortcut;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the tickets that JS passes for the app's shortcuts, each in the shape TicketDetailsMapper
 * writes (expectedFinalisationDate in epoch milliseconds).
 */
public class TicketDetailsForShortcutMapper {

	public static List<TicketDetailsForShortcut> fromJson(JSONArray array) throws JSONException {
		List<TicketDetailsForShortcut> tickets = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			// Each element must be an object. If one isn't, getJSONObject throws and the whole
			// read fails with no partial list.
			JSONObject json = array.getJSONObject(i);
			// Any of the four fields may be missing and is then passed as null. Only a non-object
			// element fails the read.
			tickets.add(new TicketDetailsForShortcut(
					JsonHelper.getDateOrNull(json, "expectedFinalisationDate"),
					JsonHelper.getStringOrNull(json, "productName"),
					JsonHelper.getStringOrNull(json, "state"),
					JsonHelper.getStringOrNull(json, "ticketId")));
		}
		return tickets;
	}
}
