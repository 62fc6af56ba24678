/*
 * Maps an autoload amount range between its model and a flat JSON object with two numeric keys,
 * minAmount and maxAmount. Reading and writing go through the shared JsonConverterUtils with the
 * same key constants, so a model that is written out and read back keeps both values.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadAmountRestrictions;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the {@link JSONObject} format of {@link AutoloadAmountRestrictions} into the model and
 * vice versa.
 */
public class AutoloadAmountRestrictionsConverter
        extends BaseConverter<AutoloadAmountRestrictions> {

    private static final String KEY_MIN_AMOUNT = "minAmount";
    private static final String KEY_MAX_AMOUNT = "maxAmount";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * The constructor is package-private, so instances are built inside this package.
     * AutoloadsConvertersProvider builds one this way and passes in the utils instance it shares
     * with all its converters.
     */
    AutoloadAmountRestrictionsConverter(@Nonnull final JsonConverterUtils utils) {
        super(AutoloadAmountRestrictions.class);
        this.jsonConverterUtils = utils;
    }

    @Nonnull
    @Override
    protected AutoloadAmountRestrictions convertJSONObjectToModel(@Nonnull final JSONObject model)
            throws JSONException {

        // Both bounds are read as boxed Long values and handed to the model unchanged; nothing
        // here checks that the minimum is below the maximum.
        final Long minAmount = jsonConverterUtils.getLong(model, KEY_MIN_AMOUNT);
        final Long maxAmount = jsonConverterUtils.getLong(model, KEY_MAX_AMOUNT);

        return new AutoloadAmountRestrictions(minAmount, maxAmount);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
            @Nonnull final AutoloadAmountRestrictions amountRestrictions)
            throws JSONException {

        final JSONObject jsonObject = new JSONObject();

        jsonConverterUtils.putLong(jsonObject, KEY_MIN_AMOUNT, amountRestrictions.getMinAmount());
        jsonConverterUtils.putLong(jsonObject, KEY_MAX_AMOUNT, amountRestrictions.getMaxAmount());

        return jsonObject;
    }
}
