package com.talrovo.cordova.mappers.purchase;

import com.belsavik.talrovo.sdk.models.purchase.WebPaymentOption;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the web payment options (payment pages the app opens in a web view) to a JSON array.
 */
public class WebPaymentOptionMapper {

    public static JSONArray toJson(List<WebPaymentOption> webPaymentOptions) throws JSONException {
        final JSONArray json = new JSONArray();
        // One object per option, kept in list order. An empty list gives an empty array.
        for (WebPaymentOption option : webPaymentOptions) {
            final JSONObject jOption = new JSONObject();
            // A null field is left out of its object, because JSONObject.put removes the key for a
            // null value.
            jOption.put("label", option.getLabel());
            jOption.put("sessionId", option.getSessionId());
            jOption.put("type", option.getType());
            jOption.put("url", option.getUrl());
            json.put(jOption);
        }
        return json;
    }

}
