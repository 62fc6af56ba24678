package com.talrovo.cordova.mappers.storedvalue;

import com.talrovo.cordova.mappers.common.MoneyMapper;
import com.belsavik.talrovo.sdk.models.storedvalue.CashPaymentOption;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the cash top-up options (such as an InComm barcode paid at a shop) with their limits to a
 * JSON array.
 */
public class CashPaymentOptionMapper {

	public static JSONArray toJson(List<CashPaymentOption> cashPaymentOptions) throws JSONException {
		JSONArray json = new JSONArray();
		// One object per option, kept in list order. An empty list gives an empty array.
		for (CashPaymentOption option : cashPaymentOptions) {
			JSONObject jOption = new JSONObject();
			jOption.put("type", option.getType());
			// A missing limit maps to null, and putting null removes the key, so JS finds no such
			// field instead of a null.
			jOption.put("lowerLimit", MoneyMapper.toJson(option.getLowerLimit()));
			jOption.put("upperLimit", MoneyMapper.toJson(option.getUpperLimit()));
			json.put(jOption);
		}
		return json;
	}

}
