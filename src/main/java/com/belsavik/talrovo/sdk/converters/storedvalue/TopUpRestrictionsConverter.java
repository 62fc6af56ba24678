/*
 * Converts TopUpRestrictions, a pair of long amounts, to and from a JSON object with the keys min
 * and max. Unlike RestrictionsConverter, it carries no currency code and uses different key names,
 * so the two restriction types are not interchangeable in JSON.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpRestrictions;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpRestrictionsConverter extends BaseConverter<TopUpRestrictions> {

    private static final String KEY_MIN = "min";
    private static final String KEY_MAX = "max";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    TopUpRestrictionsConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(TopUpRestrictions.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected TopUpRestrictions convertJSONObjectToModel(@Nonnull final JSONObject json)
            throws JSONException {
        // min is passed before max to match the constructor. Nothing here checks that min is not
        // above max; both values pass through exactly as read.
        return new TopUpRestrictions(
                jsonConverterUtils.getLong(json, KEY_MIN),
                jsonConverterUtils.getLong(json, KEY_MAX)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final TopUpRestrictions model)
            throws JSONException {
        final JSONObject json = new JSONObject();

        jsonConverterUtils.putLong(json, KEY_MIN, model.getMin());
        jsonConverterUtils.putLong(json, KEY_MAX, model.getMax());

        return json;
    }
}
