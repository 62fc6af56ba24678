/*
 * Turns a ticket's usage period info into a JSONObject holding its usage-period flags, its two
 * warning flags, the effective duration and the expiry date as a number.
 */
package com.talrovo.cordova.mappers.ticket;

import com.talrovo.cordova.JsonHelper;
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UsagePeriodInfoMapper {

	/**
	 * There is no null guard, so usagePeriodInfo must be non-null.
	 */
	public static JSONObject toJson(UsagePeriodInfo usagePeriodInfo) throws JSONException {
		JSONObject json = new JSONObject();

		json.put("isUsagePeriodTicket", usagePeriodInfo.isUsagePeriodTicket());
		json.put("isInUsagePeriod", usagePeriodInfo.isInUsagePeriod());
		// The key drops the Millis suffix of the getter, but the value passes through unchanged
		// from getEffectiveDurationMillis.
		json.put("effectiveDuration", usagePeriodInfo.getEffectiveDurationMillis());
		json.put("expiryDate", JsonHelper.dateToLong(usagePeriodInfo.getExpiryDate()));
		json.put("isDurationWarningNeeded", usagePeriodInfo.isDurationWarningNeeded());
		json.put("isUseItOrLoseItWarningNeeded", usagePeriodInfo.isUseItOrLoseItWarningNeeded());

		return json;
	}

}
