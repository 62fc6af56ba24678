/*
 * Converts composite product details (a fare type, name, strapline and integer size) between the
 * builder-made model and JSON through the shared helper.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.ticket.CompositeProductDetails;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts JSON into CompositeProductDetails models and vice-versa.
 */
public class CompositeProductDetailsConverter extends BaseConverter<CompositeProductDetails> {

    private static final String KEY_FARE_TYPE = "fareType";
    private static final String KEY_NAME = "name";
    private static final String KEY_PRODUCT_STRAPLINE = "productStrapline";
    private static final String KEY_SIZE = "size";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private; the helper is the only dependency.
     */
    CompositeProductDetailsConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(CompositeProductDetails.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected CompositeProductDetails convertJSONObjectToModel(@Nonnull final JSONObject json)
            throws JSONException {
        // The JSON key "name" feeds the builder's productName, and "productStrapline" feeds
        // ticketStrapline. Writing uses getName and getProductStrapline, so changing either pair
        // means editing both methods.
        return CompositeProductDetails.builder()
                .fareType(jsonConverterUtils.getString(json, KEY_FARE_TYPE))
                .productName(jsonConverterUtils.getString(json, KEY_NAME))
                .ticketStrapline(jsonConverterUtils.getString(json, KEY_PRODUCT_STRAPLINE))
                .size(jsonConverterUtils.getInteger(json, KEY_SIZE))
                .build();
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final CompositeProductDetails model)
            throws JSONException {
        // Emits the four keys that reading consumes, with size passed through putInteger.
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putString(json, KEY_FARE_TYPE, model.getFareType());
        jsonConverterUtils.putString(json, KEY_NAME, model.getName());
        jsonConverterUtils.putString(json, KEY_PRODUCT_STRAPLINE, model.getProductStrapline());
        jsonConverterUtils.putInteger(json, KEY_SIZE, model.getSize());
        return json;
    }
}
