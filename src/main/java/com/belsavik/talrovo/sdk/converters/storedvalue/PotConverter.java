/*
 * Converts a pot, an amount with its currency code and nested top-up restrictions, between its
 * model and JSON. The amount is a number, the currency code a string, and the restrictions a
 * nested object decoded as TopUpRestrictions. Writing uses the same three keys.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.Pot;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpRestrictions;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts {@link JSONObject} format of {@link Pot} into the model and vice versa.
 */
public class PotConverter extends BaseConverter<Pot> {

    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_CURRENCY_CODE = "currencyCode";
    /**
     * The JSON key is spelled topupRestrictions with a lowercase u, unlike the constant's name, so
     * the key string, not the name, must match the payload.
     */
    private static final String KEY_TOP_UP_RESTRICTIONS = "topupRestrictions";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    PotConverter(@Nonnull final JsonConverterUtils utils) {
        super(Pot.class);
        this.jsonConverterUtils = utils;
    }

    @Nonnull
    @Override
    protected Pot convertJSONObjectToModel(@Nonnull final JSONObject model)
            throws JSONException {

        // Amount and currency code are separate flat fields here, not a nested Money object as in
        // the autoload converters.
        final Long amount = jsonConverterUtils.getLong(model, KEY_AMOUNT);
        final String currencyCode = jsonConverterUtils.getString(model, KEY_CURRENCY_CODE);
        final TopUpRestrictions topUpRestrictions = jsonConverterUtils.getJSONObject(
                model, KEY_TOP_UP_RESTRICTIONS, TopUpRestrictions.class
        );
        return new Pot(amount, currencyCode, topUpRestrictions);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Pot pot)
            throws JSONException {

        final JSONObject jsonObject = new JSONObject();

        jsonConverterUtils.putLong(jsonObject, KEY_AMOUNT, pot.getAmount());
        jsonConverterUtils.putString(jsonObject, KEY_CURRENCY_CODE, pot.getCurrencyCode());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_TOP_UP_RESTRICTIONS, pot.getTopUpRestrictions());

        return jsonObject;
    }
}
