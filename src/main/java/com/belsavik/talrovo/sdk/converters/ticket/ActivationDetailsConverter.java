/*
 * Turns a ticket's activation details into a JSONObject and back, reading seven keys and writing
 * the same seven. Reading builds the model in two steps. First the disclaimer, duration,
 * activation count and implicit flag go into the constructor. Then the two timestamps and the
 * maximum are applied through setters on the same instance before it is returned. The disclaimer
 * is a nested TextBlock object, which the helper converts by class.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.models.common.TextBlock;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts JSON into ActivationDetails models and vice-versa.
 */
public class ActivationDetailsConverter extends BaseConverter<ActivationDetails> {

    /**
     * Both directions share this key set. Writing emits the keys in a different order from
     * reading, which has no effect because JSONObject keys are unordered.
     */
    private static final String KEY_ACTIVATION_DISCLAIMER = "activationDisclaimer";
    private static final String KEY_ACTIVATION_DURATION_MINUTES = "activationDurationMinutes";
    private static final String KEY_ACTIVATIONS = "activations";
    private static final String KEY_ACTIVATION_START_TIMESTAMP = "activationStartTimestamp";
    private static final String KEY_FIRST_ACTIVATION_TIMESTAMP = "firstActivationTimestamp";
    private static final String KEY_MAX_ACTIVATIONS = "maxActivations";
    private static final String KEY_IMPLICIT_ACTIVATION = "implicitActivation";


    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    ActivationDetailsConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(ActivationDetails.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected ActivationDetails convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // Boolean.TRUE.equals turns a null result from getBoolean into false, just like a false
        // result, so the constructor never receives null for the implicit-activation flag. A
        // payload whose flag is null, for example, yields false.
        final ActivationDetails activationDetails = new ActivationDetails(
                jsonConverterUtils.getJSONObject(json, KEY_ACTIVATION_DISCLAIMER, TextBlock.class),
                jsonConverterUtils.getInteger(json, KEY_ACTIVATION_DURATION_MINUTES),
                jsonConverterUtils.getInteger(json, KEY_ACTIVATIONS),
                Boolean.TRUE.equals(jsonConverterUtils.getBoolean(json, KEY_IMPLICIT_ACTIVATION))
        );
        // The timestamps are read as longs and the maximum as an integer, with no fallback
        // argument passed for any of them. Their value when a key is absent therefore depends on
        // the helper alone.
        activationDetails.setActivationStartTimestamp(jsonConverterUtils.getLong(json, KEY_ACTIVATION_START_TIMESTAMP));
        activationDetails.setFirstActivationTimestamp(jsonConverterUtils.getLong(json, KEY_FIRST_ACTIVATION_TIMESTAMP));
        activationDetails.setMaxActivations(jsonConverterUtils.getInteger(json, KEY_MAX_ACTIVATIONS));
        return activationDetails;
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final ActivationDetails model) throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putJSONObject(json, KEY_ACTIVATION_DISCLAIMER, model.getActivationDisclaimer());
        jsonConverterUtils.putInteger(json, KEY_ACTIVATION_DURATION_MINUTES, model.getActivationDurationMinutes());
        jsonConverterUtils.putLong(json, KEY_ACTIVATION_START_TIMESTAMP, model.getActivationStartTimestamp());
        jsonConverterUtils.putInteger(json, KEY_ACTIVATIONS, model.getActivations());
        jsonConverterUtils.putLong(json, KEY_FIRST_ACTIVATION_TIMESTAMP, model.getFirstActivationTimestamp());
        jsonConverterUtils.putInteger(json, KEY_MAX_ACTIVATIONS, model.getMaxActivations());
        jsonConverterUtils.putBoolean(json, KEY_IMPLICIT_ACTIVATION, model.isImplicitActivation());
        return json;
    }
}
