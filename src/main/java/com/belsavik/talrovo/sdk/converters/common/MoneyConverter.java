/*
 * Converts a Money model to and from a JSON object that holds an amount as a long and a currency
 * code as a string, using the injected helper for each field. The constructor is package-private,
 * so only code in this package can create instances.
 */
package com.belsavik.talrovo.sdk.converters.common;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.common.Money;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyConverter extends BaseConverter<Money> {

    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_CURRENCY_CODE = "currencyCode";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    MoneyConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(Money.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Override
    @Nonnull
    protected Money convertJSONObjectToModel(@Nonnull final JSONObject jsonData) throws JSONException {
        // The amount goes first and the currency code second, and the amount is read as a long
        // rather than a decimal.
        return new Money(
                jsonConverterUtils.getLong(jsonData, KEY_AMOUNT),
                jsonConverterUtils.getString(jsonData, KEY_CURRENCY_CODE));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final Money crapModel) throws JSONException {
        final JSONObject jsonData = new JSONObject();
        // The amount is written as a long, the same type the read side fetches.
        jsonConverterUtils.putLong(jsonData, KEY_AMOUNT, crapModel.getAmount());
        jsonConverterUtils.putString(jsonData, KEY_CURRENCY_CODE, crapModel.getCurrencyCode());
        return jsonData;
    }
}
