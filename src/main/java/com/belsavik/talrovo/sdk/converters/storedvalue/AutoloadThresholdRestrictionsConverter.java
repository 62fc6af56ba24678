/*
 * Maps autoload balance bounds between the model and a flat JSON object with the numeric keys
 * minBalance and maxBalance. It has the same shape as the amount restrictions converter but uses
 * balance keys. AutoloadConfigConverter decodes its 'thresholds' object as this model type.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadThresholdRestrictions;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the {@link JSONObject} format of {@link AutoloadThresholdRestrictions} into the model
 * and vice versa.
 */
public class AutoloadThresholdRestrictionsConverter
        extends BaseConverter<AutoloadThresholdRestrictions> {

    private static final String KEY_MIN_BALANCE = "minBalance";
    private static final String KEY_MAX_BALANCE = "maxBalance";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * The constructor is package-private and is built inside this package with the shared utils
     * instance, as AutoloadsConvertersProvider does.
     */
    AutoloadThresholdRestrictionsConverter(@Nonnull JsonConverterUtils converterUtils) {
        super(AutoloadThresholdRestrictions.class);
        jsonConverterUtils = converterUtils;
    }

    @Nonnull
    @Override
    protected AutoloadThresholdRestrictions convertJSONObjectToModel(
            @Nonnull final JSONObject jsonObject)
            throws JSONException {

        // Both bounds are read as boxed Long and passed to the model as they are; their order
        // relative to each other is not checked here.
        final Long minBalance = jsonConverterUtils.getLong(jsonObject, KEY_MIN_BALANCE);
        final Long maxBalance = jsonConverterUtils.getLong(jsonObject, KEY_MAX_BALANCE);

        return new AutoloadThresholdRestrictions(minBalance, maxBalance);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
            @Nonnull final AutoloadThresholdRestrictions thresholdRestrictions)
            throws JSONException {

        // The two put calls use the same keys as the reads above, which keeps writing and reading
        // symmetric.
        final JSONObject jsonObject = new JSONObject();

        jsonConverterUtils.putLong(
                jsonObject, KEY_MIN_BALANCE, thresholdRestrictions.getMinBalance());

        jsonConverterUtils.putLong(
                jsonObject, KEY_MAX_BALANCE, thresholdRestrictions.getMaxBalance());

        return jsonObject;
    }
}
