/*
 * Converts a CriteriaData model, a step id plus a value, to and from JSON. The value can take two
 * forms: a JSON string or an array of strings. The private getValue and putValue helpers pick the
 * branch by checking the runtime type and reject any other type with a JSONException. In both
 * directions the actual reads and writes go through the shared JsonConverterUtils, and the step id
 * is always handled as a plain string.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.CriteriaData;

import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for the {@link CriteriaData CriteriaData} class.
 */
public class CriteriaDataConverter extends BaseConverter<CriteriaData> {

    static final String KEY_STEP_ID = "stepId";

    static final String KEY_VALUE = "value";


    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;


    CriteriaDataConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(CriteriaData.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected CriteriaData convertJSONObjectToModel(@Nonnull final JSONObject json)
            throws JSONException {

        final String stepId = jsonConverterUtils.getString(json, KEY_STEP_ID);
        final Object value = getValue(json);
        return new CriteriaData(stepId, value);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final CriteriaData model)
            throws JSONException {

        final JSONObject json = new JSONObject();
        jsonConverterUtils.putString(json, KEY_STEP_ID, model.getStepId());
        putValue(json, model);

        return json;
    }

    private Object getValue(@Nonnull final JSONObject json)
            throws JSONException {

        // JSONObject.get throws JSONException when the key is absent, so a missing value fails
        // here before any branch is tried. An explicit JSON null is neither an array nor a string,
        // so it falls through to the else branch.
        final Object parsedObject = json.get(KEY_VALUE);
        if (parsedObject instanceof JSONArray) {
            // Elements are requested as String. For {"value":["a","b"]} the model therefore
            // receives a List, while {"value":"a"} gives a plain String.
            return jsonConverterUtils.getJSONArray(json, KEY_VALUE, String.class);
        } else if (parsedObject instanceof String) {
            return jsonConverterUtils.getString(json, KEY_VALUE);
        } else {
            // Numbers, booleans and nested objects all end up here. For example {"value":5} fails
            // the whole CriteriaData conversion.
            throw new JSONException("Invalid type of parsed object.");
        }
    }

    private void putValue(@Nonnull final JSONObject json, @Nonnull final CriteriaData model)
            throws JSONException {

        final Object value = model.getValue();
        // Any List is written as an array without its element types being checked here, and a
        // String is written as a plain string. Every other value, including null, fails the
        // instanceof tests and throws.
        if (value instanceof List) {
            jsonConverterUtils.putJSONArray(json, KEY_VALUE, (List) value);
        } else if (value instanceof String) {
            jsonConverterUtils.putString(json, KEY_VALUE, (String) value);
        } else {
            throw new JSONException("Invalid type of parsed object.");
        }
    }
}
