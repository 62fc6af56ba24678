package com.talrovo.cordova.mappers.common;

import com.belsavik.talrovo.sdk.models.common.Money;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns null for a missing amount, as PriceMapper does for prices.
 */
public class MoneyMapper {

    public static JSONObject toJson(Money money) throws JSONException {
        // A missing amount maps to null rather than an empty object. Putting null into a
        // JSONObject drops that key.
        if (money == null) {
            return null;
        }
        final JSONObject json = new JSONObject();
        json.put("currencyCode", money.getCurrencyCode());
        json.put("amount", money.getAmount());
        return json;
    }
}
