/*
 * Converts an activation summary between its model and JSON. The model holds three integer counts,
 * three dates, a nested TextBlock disclaimer and one eligibility flag. Reading fills an
 * ActivationSummary builder key by key, and writing reads the same values back through getters
 * into a new JSONObject.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.common.TextBlock;
import com.belsavik.talrovo.sdk.models.ticket.ActivationSummary;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts JSON into ActivationSummary models and vice-versa; dates are epoch milliseconds.
 */
public class ActivationSummaryConverter extends BaseConverter<ActivationSummary> {

    private static final String KEY_ACTIVATIONS_USED = "activationsUsed";
    private static final String KEY_MAX_ACTIVATIONS = "maxActivations";
    private static final String KEY_ACTIVATION_DURATION = "activationDuration";
    private static final String KEY_FIRST_ACTIVATED = "firstActivated";
    private static final String KEY_ACTIVATION_START = "activationStart";
    private static final String KEY_ACTIVATION_END = "activationEnd";
    private static final String KEY_ACTIVATION_DISCLAIMER = "activationDisclaimer";
    private static final String KEY_ELIGIBLE_FOR_IMPLICIT_ACTIVATION = "eligibleForImplicitActivation";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private; the helper does every per-key read and write.
     */
    ActivationSummaryConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(ActivationSummary.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected ActivationSummary convertJSONObjectToModel(@Nonnull final JSONObject json)
            throws JSONException {
        // Builder setters are named, so their order is free, unlike the positional constructors in
        // the other converters. The disclaimer key feeds the builder's disclaimer property and is
        // written back from getActivationDisclaimer. The flag goes through Boolean.TRUE.equals, so
        // only a true result from getBoolean yields true, and a null result becomes false.
        return ActivationSummary.builder()
                .activationsUsed(jsonConverterUtils.getInteger(json, KEY_ACTIVATIONS_USED))
                .maxActivations(jsonConverterUtils.getInteger(json, KEY_MAX_ACTIVATIONS))
                .activationDuration(jsonConverterUtils.getInteger(json, KEY_ACTIVATION_DURATION))
                .firstActivated(jsonConverterUtils.getDate(json, KEY_FIRST_ACTIVATED))
                .activationStart(jsonConverterUtils.getDate(json, KEY_ACTIVATION_START))
                .activationEnd(jsonConverterUtils.getDate(json, KEY_ACTIVATION_END))
                .disclaimer(jsonConverterUtils.getJSONObject(json, KEY_ACTIVATION_DISCLAIMER, TextBlock.class))
                .eligibleForImplicitActivation(
                        Boolean.TRUE.equals(jsonConverterUtils.getBoolean(json, KEY_ELIGIBLE_FOR_IMPLICIT_ACTIVATION)))
                .build();
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final ActivationSummary model)
            throws JSONException {
        // Mirrors the read: three integers, three dates through putDate, the nested disclaimer and
        // the flag.
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putInteger(json, KEY_ACTIVATIONS_USED, model.getActivationsUsed());
        jsonConverterUtils.putInteger(json, KEY_MAX_ACTIVATIONS, model.getMaxActivations());
        jsonConverterUtils.putInteger(json, KEY_ACTIVATION_DURATION, model.getActivationDuration());
        jsonConverterUtils.putDate(json, KEY_FIRST_ACTIVATED, model.getFirstActivated());
        jsonConverterUtils.putDate(json, KEY_ACTIVATION_START, model.getActivationStart());
        jsonConverterUtils.putDate(json, KEY_ACTIVATION_END, model.getActivationEnd());
        jsonConverterUtils.putJSONObject(json, KEY_ACTIVATION_DISCLAIMER, model.getActivationDisclaimer());
        // Because reading turns a missing flag into false, reading a summary and then writing it
        // hands putBoolean an explicit false for that key.
        jsonConverterUtils.putBoolean(json, KEY_ELIGIBLE_FOR_IMPLICIT_ACTIVATION,
                model.isEligibleForImplicitActivation());
        return json;
    }
}
