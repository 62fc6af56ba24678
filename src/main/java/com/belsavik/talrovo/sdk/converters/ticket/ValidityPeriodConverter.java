/*
 * Maps a JSON object with two epoch-millisecond keys to a ValidityPeriod and back. Each bound is
 * read and written independently through the long accessors of JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.ValidityPeriod;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts JSON into ValidityPeriod models and vice-versa; both bounds are epoch milliseconds.
 */
public class ValidityPeriodConverter extends BaseConverter<ValidityPeriod> {

    private static final String KEY_VALID_FROM_TIMESTAMP = "validFromTimestamp";
    private static final String KEY_VALID_TO_TIMESTAMP = "validToTimestamp";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private; hands the model class to BaseConverter and keeps the helper for the long
     * reads and writes.
     */
    ValidityPeriodConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(ValidityPeriod.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected ValidityPeriod convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // The model is created empty and then filled by its setters, one per key, so each bound is
        // set on its own whatever the other holds.
        final ValidityPeriod validityPeriod = new ValidityPeriod();
        validityPeriod.setValidFromTimestamp(jsonConverterUtils.getLong(json, KEY_VALID_FROM_TIMESTAMP));
        validityPeriod.setValidToTimestamp(jsonConverterUtils.getLong(json, KEY_VALID_TO_TIMESTAMP));
        return validityPeriod;
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final ValidityPeriod model) throws JSONException {
        // Writes the same two keys that the read side reads, so a model converted to JSON and back
        // keeps both bounds.
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putLong(json, KEY_VALID_FROM_TIMESTAMP, model.getValidFromTimestamp());
        jsonConverterUtils.putLong(json, KEY_VALID_TO_TIMESTAMP, model.getValidToTimestamp());
        return json;
    }
}
