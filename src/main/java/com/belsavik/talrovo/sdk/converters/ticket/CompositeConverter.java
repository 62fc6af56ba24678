/*
 * Converts a composite ticket entry between a JSONObject and its model, covering a size, a fare
 * type, a name and a strapline. Unlike its sibling converters, it builds the model with a
 * no-argument constructor and fills it field by field through setters. Each key is therefore
 * paired with its setter by name rather than by argument position.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.Composite;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class CompositeConverter extends BaseConverter<Composite> {

    /**
     * These key constants have package access rather than private, so code in the same package can
     * refer to them, and a rename here reaches those uses as well.
     */
    static final String KEY_SIZE = "size";
    static final String KEY_FARE_TYPE = "fareType";
    static final String KEY_NAME = "name";
    static final String KEY_STRAPLINE = "strapline";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    CompositeConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(Composite.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Composite convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        final Composite composite = new Composite();
        composite.setSize(jsonConverterUtils.getInteger(json, KEY_SIZE));
        composite.setFareType(jsonConverterUtils.getString(json, KEY_FARE_TYPE));
        composite.setName(jsonConverterUtils.getString(json, KEY_NAME));
        composite.setStrapline(jsonConverterUtils.getString(json, KEY_STRAPLINE));
        return composite;
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Composite model) throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putInteger(json, KEY_SIZE, model.getSize());
        jsonConverterUtils.putString(json, KEY_FARE_TYPE, model.getFareType());
        jsonConverterUtils.putString(json, KEY_NAME, model.getName());
        jsonConverterUtils.putString(json, KEY_STRAPLINE, model.getStrapline());
        return json;
    }

}
