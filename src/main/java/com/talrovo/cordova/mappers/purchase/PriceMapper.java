/*
 * Maps a price to a JSON object of currency code and amount, returning null for a null price so
 * callers can pass optional prices straight through.
 */
package com.talrovo.cordova.mappers.purchase;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceMapper {

    public static JSONObject toJson(Price price) throws JSONException {
        if (price == null) {
            return null;
        }
        final JSONObject json = new JSONObject();
        json.put("currencyCode", price.getCurrencyCode());
        json.put("amount", price.getAmount());
        return json;
    }

}
