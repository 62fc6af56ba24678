/*
 * Maps a Restrictions model to and from a flat JSON object holding a currency code string and two
 * long limits, lowerLimit and upperLimit. Both directions go through the shared JsonConverterUtils
 * and use the same three key constants, so a model written by convertModelToJSONObject reads back
 * with the same fields.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.Restrictions;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class RestrictionsConverter extends BaseConverter<Restrictions> {

    private static final String KEY_CURRENCY_CODE = "currencyCode";
    private static final String KEY_LOWER_LIMIT = "lowerLimit";
    private static final String KEY_UPPER_LIMIT = "upperLimit";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * The constructor is package-private, so instances come from same-package code such as
     * StoredValueConvertersProvider. Passing Restrictions.class tells BaseConverter which model
     * type this converter is for.
     */
    RestrictionsConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(Restrictions.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Restrictions convertJSONObjectToModel(@Nonnull final JSONObject json)
            throws JSONException {
        return new Restrictions(
                jsonConverterUtils.getString(json, KEY_CURRENCY_CODE),
                jsonConverterUtils.getLong(json, KEY_LOWER_LIMIT),
                jsonConverterUtils.getLong(json, KEY_UPPER_LIMIT)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Restrictions model)
            throws JSONException {
        final JSONObject json = new JSONObject();

        jsonConverterUtils.putString(json, KEY_CURRENCY_CODE, model.getCurrencyCode());
        jsonConverterUtils.putLong(json, KEY_LOWER_LIMIT, model.getLowerLimit());
        jsonConverterUtils.putLong(json, KEY_UPPER_LIMIT, model.getUpperLimit());

        return json;
    }
}
