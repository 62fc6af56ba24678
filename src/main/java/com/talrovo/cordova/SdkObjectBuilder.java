/*
 * Rebuilds SDK model objects from JSON sent by the JavaScript side. Required keys use org.json
 * getters, which throw JSONException when a key is missing or has the wrong type, so one bad
 * required field aborts the whole build. Optional keys go through JsonHelper's OrNull readers or
 * has() checks.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.abt.AccountToken;
import com.belsavik.talrovo.sdk.models.account.EntitlementStatus;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds SDK objects from JSON.
 */
public class SdkObjectBuilder {

	/**
	 * Reads the same seven keys that ProductRestrictionMapper writes, so a mapped restriction can
	 * be passed back in; every key here is read through an OrNull reader.
	 */
	public static ProductRestriction buildProductRestriction(JSONObject json) throws JSONException {
		Integer productRestrictionId = JsonHelper.getIntOrNull(json, "productRestrictionId");
		Integer entitlementDurationDays = JsonHelper.getIntOrNull(json, "entitlementDurationDays");
		String name = JsonHelper.getStringOrNull(json, "name");
		String displayName = JsonHelper.getStringOrNull(json, "displayName");
		String productRestrictionDescription = JsonHelper.getStringOrNull(json, "productRestrictionDescription");
		Boolean isProofRequired = JsonHelper.getBooleanOrNull(json, "isProofRequired");
		Boolean isSelfServiceSignUpPermitted = JsonHelper.getBooleanOrNull(json, "isSelfServiceSignUpPermitted");
		return new ProductRestriction(productRestrictionId, name, displayName, productRestrictionDescription, entitlementDurationDays, isProofRequired, isSelfServiceSignUpPermitted);
	}

	/**
	 * entitlementId, enabled, productRestrictionName and status are required, and the rest are
	 * optional. The constructor argument order differs from the read order, so match arguments by
	 * name when editing.
	 */
	public static EntitlementSummary buildEntitlementSummary(JSONObject json) throws JSONException {
		Integer entitlementId = json.getInt("entitlementId");
		Boolean enabled = json.getBoolean("enabled");
		String productRestrictionName = json.getString("productRestrictionName");
		EntitlementStatus entitlementStatus = EntitlementStatus.parse(json.getString("status"));
		String proofId = JsonHelper.getStringOrNull(json, "proofId");
		Date creationDate = JsonHelper.getDateOrNull(json, "creationDate");
		Date expirationDate = JsonHelper.getDateOrNull(json, "expirationDate");
		Integer productRestrictionId = JsonHelper.getIntOrNull(json, "productRestrictionId");
		String displayName = JsonHelper.getStringOrNull(json, "displayName");
		String displayStyle = JsonHelper.getStringOrNull(json, "displayStyle");
		return new EntitlementSummary(entitlementId, proofId, creationDate, expirationDate, enabled, productRestrictionName, productRestrictionId, displayName, entitlementStatus, displayStyle);
	}

	/**
	 * stationId, the three names, zoneId, hidden and important are required; a missing subBrand
	 * becomes an empty string and a missing lat or lon becomes null.
	 */
	public static Station buildStation(JSONObject json) throws JSONException {
		return new Station.Builder(json.getInt("stationId"))
				.setName(json.getString("name"))
				.setShortName(json.getString("shortName"))
				.setLongName(json.getString("longName"))
				.setZoneId(json.getString("zoneId"))
				.setSubBrand(json.has("subBrand") ? json.getString("subBrand") : "")
				.setLat(json.has("lat") ? doubleToBigDecimal(json.getDouble("lat")) : null)
				.setLon(json.has("lon") ? doubleToBigDecimal(json.getDouble("lon")) : null)
				.setHidden(json.getBoolean("hidden"))
				.setImportant(json.getBoolean("important"))
				.build();
	}

	/**
	 * Only tokenId is taken from the JSON; every other constructor argument is null or false.
	 */
	public static AccountToken buildAccountToken(JSONObject jsonObject) throws JSONException {
		return new AccountToken(jsonObject.getString("tokenId"), null, null, null, false, false, null, null, null, null, null);
	}

	/**
	 * BigDecimal.valueOf goes through Double.toString, so 51.5 stays exactly 51.5 rather than the
	 * long binary expansion that new BigDecimal(double) would give.
	 */
	private static BigDecimal doubleToBigDecimal(Double d) {
		return BigDecimal.valueOf(d);
	}
}
