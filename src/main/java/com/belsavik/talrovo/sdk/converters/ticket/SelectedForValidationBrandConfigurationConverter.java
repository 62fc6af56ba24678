/*
 * Converts a SelectedForValidationBrandConfiguration to and from a JSON object with three keys.
 * They are a string "colour", a boolean "unsyncedActivationEnabled" and a long
 * "recentActivationDurationInSeconds". All reads and writes go through JsonConverterUtils, using
 * the typed helper that matches each key.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.SelectedForValidationBrandConfiguration;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectedForValidationBrandConfigurationConverter
        extends BaseConverter<SelectedForValidationBrandConfiguration> {

    /**
     * The wire key uses the spelling "colour" while the model getter is getColor. The key
     * constant, not the getter name, decides the JSON name.
     */
    private static final String KEY_COLOUR = "colour";
    private static final String KEY_UNSYNCED_ACTIVATION_ENABLED = "unsyncedActivationEnabled";
    /**
     * Read with getLong and written with putLong rather than the integer helpers, so this value is
     * not limited to the int range on either side.
     */
    private static final String KEY_RECENT_ACTIVATION_DURATION_IN_SECONDS = "recentActivationDurationInSeconds";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    SelectedForValidationBrandConfigurationConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(SelectedForValidationBrandConfiguration.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected SelectedForValidationBrandConfiguration convertJSONObjectToModel(
            @Nonnull final JSONObject jsonObject) throws JSONException {
        // Arguments follow the constructor order of colour, flag, then duration.
        return new SelectedForValidationBrandConfiguration(
                jsonConverterUtils.getString(jsonObject, KEY_COLOUR),
                jsonConverterUtils.getBoolean(jsonObject, KEY_UNSYNCED_ACTIVATION_ENABLED),
                jsonConverterUtils.getLong(jsonObject, KEY_RECENT_ACTIVATION_DURATION_IN_SECONDS));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
            @Nonnull final SelectedForValidationBrandConfiguration model) throws JSONException {
        // A fresh object per call, with one put per key matching the three reads above.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_COLOUR, model.getColor());
        jsonConverterUtils.putBoolean(jsonObject, KEY_UNSYNCED_ACTIVATION_ENABLED, model.getUnsyncedActivationEnabled());
        jsonConverterUtils.putLong(jsonObject, KEY_RECENT_ACTIVATION_DURATION_IN_SECONDS,
                model.getRecentActivationDurationInSeconds());
        return jsonObject;
    }
}
