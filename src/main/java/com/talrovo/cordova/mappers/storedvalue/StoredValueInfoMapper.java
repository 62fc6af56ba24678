/*
 * Serialises stored-value info into a JSONObject with the balance, converted by MoneyMapper, and
 * the health status exactly as the SDK returns it.
 */
package com.talrovo.cordova.mappers.storedvalue;

import com.talrovo.cordova.mappers.common.MoneyMapper;
import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class StoredValueInfoMapper {

	/**
	 * There is no null guard, so storedValueInfo must be non-null.
	 */
	public static JSONObject toJson(StoredValueInfo storedValueInfo) throws JSONException {
		JSONObject json = new JSONObject();

		json.put("balance", MoneyMapper.toJson(storedValueInfo.getBalance()));
		json.put("healthStatus", storedValueInfo.getHealthStatus());

		return json;
	}

}
