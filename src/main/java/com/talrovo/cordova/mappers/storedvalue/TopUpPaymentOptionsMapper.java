/*
 * Flattens top-up payment options into one JSONObject. Cash options, saved cards, web options and
 * the new-card option are handed to their own mappers, and the capability flags are copied
 * directly.
 */
package com.talrovo.cordova.mappers.storedvalue;

import com.talrovo.cordova.mappers.purchase.CardMapper;
import com.talrovo.cordova.mappers.purchase.NewCardPaymentOptionMapper;
import com.talrovo.cordova.mappers.purchase.WebPaymentOptionMapper;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpPaymentOptions;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpPaymentOptionsMapper {

	/**
	 * Every field is written unconditionally, so topUpPaymentOptions must be non-null.
	 */
	public static JSONObject toJson(TopUpPaymentOptions topUpPaymentOptions) throws JSONException {
		JSONObject json = new JSONObject();

		json.put("canSave", topUpPaymentOptions.canSave());
		json.put("cashPaymentOptions", CashPaymentOptionMapper.toJson(topUpPaymentOptions.getCashPaymentOptions()));
		json.put("savedCards", CardMapper.toJson(topUpPaymentOptions.getSavedCards()));
		// Apple Pay support is a constant false rather than a value read from the options object,
		// so this key is always present with the value false.
		json.put("supportsApplePay", false);
		json.put("supportsGooglePay", topUpPaymentOptions.supportsGooglePay());
		json.put("supports3ds", topUpPaymentOptions.supports3ds());
		json.put("webPaymentOptions", WebPaymentOptionMapper.toJson(topUpPaymentOptions.getWebPaymentOptions()));
		json.put("newCardPaymentOption", NewCardPaymentOptionMapper.toJson(topUpPaymentOptions.getNewCardPaymentOption()));

		return json;
	}

}
