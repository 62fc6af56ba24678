/*
 * Maps an autoload configuration, which nests two restriction objects and a list of numbers, to
 * and from JSON. Reading pulls 'thresholds' and 'limits' out as nested objects typed
 * AutoloadThresholdRestrictions and AutoloadAmountRestrictions, the model types handled by their
 * own converters in this package. It reads 'autoloadIncrements' as a list of Long. Writing mirrors
 * this key for key, so a converted model round-trips with the same shape.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadAmountRestrictions;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadConfig;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadThresholdRestrictions;

import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the {@link JSONObject} format of {@link AutoloadConfig} into the model and vice versa.
 */
public class AutoloadConfigConverter
        extends BaseConverter<AutoloadConfig> {

    private static final String KEY_THRESHOLDS = "thresholds";
    private static final String KEY_LIMITS = "limits";
    private static final String KEY_AUTOLOAD_INCREMENTS = "autoloadIncrements";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    AutoloadConfigConverter(@Nonnull final JsonConverterUtils converterUtils) {
        super(AutoloadConfig.class);
        this.jsonConverterUtils = converterUtils;
    }

    @Nonnull
    @Override
    protected AutoloadConfig convertJSONObjectToModel(@Nonnull final JSONObject model)
            throws JSONException {

        // The class argument sets the model type the nested object is decoded into. Going by the
        // two restriction types, 'thresholds' holds balance bounds and 'limits' holds amount
        // bounds.
        final AutoloadThresholdRestrictions thresholds = jsonConverterUtils.getJSONObject(
                model, KEY_THRESHOLDS, AutoloadThresholdRestrictions.class);

        final AutoloadAmountRestrictions limits = jsonConverterUtils.getJSONObject(
                model, KEY_LIMITS, AutoloadAmountRestrictions.class);

        // Each element of the 'autoloadIncrements' array is read as a Long, so the increments list
        // holds plain numbers rather than nested models.
        final List<Long> autoloadIncrements = jsonConverterUtils.getJSONArray(
                model, KEY_AUTOLOAD_INCREMENTS, Long.class);

        return new AutoloadConfig(thresholds, limits, autoloadIncrements);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final AutoloadConfig autoloadConfig)
            throws JSONException {

        final JSONObject jsonObject = new JSONObject();

        jsonConverterUtils.putJSONObject(
                jsonObject, KEY_THRESHOLDS, autoloadConfig.getThresholds());

        jsonConverterUtils.putJSONObject(
                jsonObject, KEY_LIMITS, autoloadConfig.getLimits());

        jsonConverterUtils.putJSONArray(
                jsonObject, KEY_AUTOLOAD_INCREMENTS, autoloadConfig.getAutoloadIncrements());

        return jsonObject;
    }
}
