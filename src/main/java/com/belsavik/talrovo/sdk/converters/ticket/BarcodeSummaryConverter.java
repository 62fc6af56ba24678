/*
 * Maps a barcode summary between a JSONObject and its model using three keys: a name and a
 * symbology handled as strings, and a dynamic flag handled as a boolean.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.ticket.BarcodeSummary;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts JSON into BarcodeSummary models and vice-versa.
 */
public class BarcodeSummaryConverter extends BaseConverter<BarcodeSummary> {

    private static final String NAME = "name";
    private static final String SYMBOLOGY = "symbology";
    private static final String DYNAMIC = "dynamic";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    BarcodeSummaryConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(BarcodeSummary.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Name and symbology are both Strings, so their argument order must match the model
     * constructor. The dynamic flag passes through Boolean.TRUE.equals, which turns a null from
     * getBoolean into false, so that argument is never null.
     */
    @Nonnull
    @Override
    protected BarcodeSummary convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        return new BarcodeSummary(
                jsonConverterUtils.getString(json, NAME),
                jsonConverterUtils.getString(json, SYMBOLOGY),
                Boolean.TRUE.equals(jsonConverterUtils.getBoolean(json, DYNAMIC))
        );
    }

    /**
     * Writing uses the same three key names as reading, so a written object can be read back by
     * convertJSONObjectToModel.
     */
    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final BarcodeSummary model) throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putString(json, NAME, model.getName());
        jsonConverterUtils.putString(json, SYMBOLOGY, model.getSymbology());
        jsonConverterUtils.putBoolean(json, DYNAMIC, model.isDynamic());
        return json;
    }
}
