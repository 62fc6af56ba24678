/*
 * Converts an SDK autoload record into a JSONObject, writing each field only when it is non-null,
 * so an absent value produces no key at all. Money amounts go through MoneyMapper, and dates
 * become numbers through JsonHelper.dateToLong. The two enums are turned into fixed strings by the
 * private helpers below.
 */
package com.talrovo.cordova.mappers.storedvalue;

import com.talrovo.cordova.JsonHelper;
import com.talrovo.cordova.mappers.common.MoneyMapper;
import com.belsavik.talrovo.sdk.models.storedvalue.Autoload;
import com.belsavik.talrovo.sdk.models.storedvalue.AutoloadDeactivationReason;
import com.belsavik.talrovo.sdk.models.storedvalue.AutoloadStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoloadInfoMapper {
	
	/**
	 * The autoload argument must be non-null because its getters are called without a check; an
	 * autoload whose fields are all null gives an empty object.
	 */
	public static JSONObject toJson(Autoload autoload) throws JSONException {
		JSONObject json = new JSONObject();
		
		if (autoload.getAutoloadId() != null) {
			json.put("autoloadId", autoload.getAutoloadId());
		}
		
		if (autoload.getThreshold() != null) {
			json.put("threshold", MoneyMapper.toJson(autoload.getThreshold()));
		}
		
		if (autoload.getAmount() != null) {
			json.put("amount", MoneyMapper.toJson(autoload.getAmount()));
		}
		
		if(autoload.getCreatedAt() != null) {
			json.put("createdAt", JsonHelper.dateToLong(autoload.getCreatedAt()));
		}
		
		if(autoload.getLastChargedAt() != null) {
			json.put("lastChargedAt", JsonHelper.dateToLong(autoload.getLastChargedAt()));
		}
		
		if(autoload.getUpdatedAt() != null) {
			json.put("updatedAt", JsonHelper.dateToLong(autoload.getUpdatedAt()));
		}
		
		if (autoload.getDeactivatedAt() != null) {
			json.put("deactivatedAt", JsonHelper.dateToLong(autoload.getDeactivatedAt()));
		}
		
		// The null check matters here, since the switch in the helper would throw on a null enum.
		if (autoload.getDeactivationReason() != null) {
			json.put("deactivationReason", deactivationReasonToString(autoload.getDeactivationReason()));
		}
		
		if(autoload.getStatus() != null) {
			json.put("status", autoloadStatusToString(autoload.getStatus()));
		}
		
		return json;
	}
	
	/**
	 * Maps each listed reason to its constant name. Any other value returns null, and putting null
	 * under a key leaves that key out of the object.
	 */
	private static String deactivationReasonToString(AutoloadDeactivationReason deactivationReason) {
		switch(deactivationReason) {
		case CUSTOMER_SERVICE_DEACTIVATION:
			return "CUSTOMER_SERVICE_DEACTIVATION";
		case PAYMENT_CARD_DECLINED:
			return "PAYMENT_CARD_DECLINED";
		case PAYMENT_CARD_DELETED:
			return "PAYMENT_CARD_DELETED";
		case RIDER_INITIATED_DEACTIVATION:
			return "RIDER_INITIATED_DEACTIVATION";
		default:
			return null;
		}
	}
	
	/**
	 * Follows the same pattern for status: ACTIVE and INACTIVE give their names, and anything else
	 * gives null, so no status key is written.
	 */
	private static String autoloadStatusToString(AutoloadStatus status) {
		switch(status) {
		case ACTIVE: 
			return "ACTIVE";
		case INACTIVE: 
			return "INACTIVE";
		default: 
			return null;
		}
	}
}
