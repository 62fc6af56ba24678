/*
 * Wraps a single autoload configuration under the JSON key 'primary' and converts that wrapper to
 * and from its model. The nested object is decoded as an AutoloadConfig, the type
 * AutoloadConfigConverter handles. On the way out, the model's primary config is written back
 * under the same key.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadConfig;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadConfigResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the {@link JSONObject} format of {@link AutoloadConfigResponse} into the model and vice
 * versa.
 */
public class AutoloadConfigResponseConverter
        extends BaseConverter<AutoloadConfigResponse> {

    private static final String KEY_PRIMARY = "primary";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    AutoloadConfigResponseConverter(@Nonnull final JsonConverterUtils converterUtils) {
        super(AutoloadConfigResponse.class);
        this.jsonConverterUtils = converterUtils;
    }

    @Nonnull
    @Override
    protected AutoloadConfigResponse convertJSONObjectToModel(
            @Nonnull final JSONObject jsonObject)
            throws JSONException {

        // Only the 'primary' key is read, so any other keys in the response object are not carried
        // into the model.
        final AutoloadConfig primary = jsonConverterUtils.getJSONObject(
                jsonObject, KEY_PRIMARY, AutoloadConfig.class);

        return new AutoloadConfigResponse(primary);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
            @Nonnull final AutoloadConfigResponse configResponse)
            throws JSONException {

        // A new object is built on each call, so conversions share no output state.
        final JSONObject jsonObject = new JSONObject();

        jsonConverterUtils.putJSONObject(
                jsonObject, KEY_PRIMARY, configResponse.getPrimary());

        return jsonObject;
    }
}
