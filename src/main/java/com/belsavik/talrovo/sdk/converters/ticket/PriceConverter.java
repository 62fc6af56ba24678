/*
 * Converts a Price between its model form and a flat JSON object with an integer "amount" and a
 * string "currencyCode". Every typed read and write is delegated to the shared JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceConverter extends BaseConverter<Price> {

    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_CURRENCY_CODE = "currencyCode";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    PriceConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(Price.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Price convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // The Price constructor takes the currency code before the amount. That is the reverse of
        // the order the keys are written below, but key order in the JSON output carries no
        // meaning.
        return new Price(
                jsonConverterUtils.getString(jsonObject, KEY_CURRENCY_CODE),
                jsonConverterUtils.getInteger(jsonObject, KEY_AMOUNT)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Price model) throws JSONException {
        // Builds a fresh object on each call, holding just the two keys read above, so the output
        // has the same shape as the input.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putInteger(jsonObject, KEY_AMOUNT, model.getAmount());
        jsonConverterUtils.putString(jsonObject, KEY_CURRENCY_CODE, model.getCurrencyCode());
        return jsonObject;
    }
}
