/*
 * Converts payment card info either as a list into a JSONArray or singly into a JSONObject holding
 * the maskedPan value and the card type.
 */
package com.talrovo.cordova.mappers.ticket;

import com.belsavik.talrovo.sdk.models.ticket.PaymentCardInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentCardInfoMapper {
	
	/**
	 * A null list yields an empty array, and elements are mapped in list order.
	 */
	public static JSONArray toJson(List<PaymentCardInfo> paymentCardInfos) throws JSONException {
		JSONArray json = new JSONArray();
		
		if (paymentCardInfos != null) {
			for (PaymentCardInfo paymentCardInfo : paymentCardInfos) {
				json.put(toJson(paymentCardInfo));
			}
		}
		
		return json;
	}
	
	/**
	 * There is no null guard here, so each list element must be non-null.
	 */
	public static JSONObject toJson(PaymentCardInfo paymentCardInfo) throws JSONException {
		JSONObject json = new JSONObject();
		
		json.put("maskedPan", paymentCardInfo.getMaskedPan());
		json.put("paymentCardType", paymentCardInfo.getPaymentCardType());
		
		return json;
	}
}
