/*
 * Turns the SDK's entitlement summaries into JSON for JS, the list form passing each element
 * through the single form and collecting the results in order.
 */
package com.talrovo.cordova.mappers.account;

import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.talrovo.cordova.JsonHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes entitlement summaries in the shape that SdkObjectBuilder.buildEntitlementSummary reads
 * back, so JS can hand an entitlement it received to updateEntitlement or cancelEntitlement.
 */
public class EntitlementSummaryMapper {

	public static JSONArray toJson(List<EntitlementSummary> entitlementSummaries) throws JSONException {
		JSONArray entitlementSummariesJson = new JSONArray();
		// A null list gives an empty array rather than null.
		if (entitlementSummaries != null) {
			for (EntitlementSummary entitlementSummary : entitlementSummaries) {
				entitlementSummariesJson.put(toJson(entitlementSummary));
			}
		}
		return entitlementSummariesJson;
	}

	/**
	 * Dates are written as epoch milliseconds; null optional fields are left out.
	 */
	public static JSONObject toJson(EntitlementSummary entitlementSummary) throws JSONException {
		// A null summary maps to null, so the list form passes a null element on as null.
		if (entitlementSummary == null) {
			return null;
		}

		JSONObject json = new JSONObject();
		json.put("entitlementId", entitlementSummary.getEntitlementId());
		json.put("enabled", entitlementSummary.isEnabled());
		json.put("productRestrictionName", entitlementSummary.getProductRestrictionName());
		// getStatus must not be null, since name() is called on it; a summary without a status
		// throws NullPointerException.
		json.put("status", entitlementSummary.getStatus().name());
		// JSONObject.put with a null value removes the key, so a null proofId, name or id here is
		// left out of the object.
		json.put("proofId", entitlementSummary.getProofId());
		if (entitlementSummary.getCreationDate() != null) {
			json.put("creationDate", JsonHelper.dateToLong(entitlementSummary.getCreationDate()));
		}
		if (entitlementSummary.getExpirationDate() != null) {
			json.put("expirationDate", JsonHelper.dateToLong(entitlementSummary.getExpirationDate()));
		}
		json.put("productRestrictionId", entitlementSummary.getProductRestrictionId());
		json.put("displayName", entitlementSummary.getDisplayName());
		json.put("displayStyle", entitlementSummary.getDisplayStyle());
		return json;
	}
}
