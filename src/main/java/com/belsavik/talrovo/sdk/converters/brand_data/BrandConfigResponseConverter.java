/*
 * Maps the brand configuration between a JSONObject and BrandConfigResponse. Only the currency
 * code is kept, under one key used in both directions, and any other keys in the document are
 * ignored when reading.
 */
package com.belsavik.talrovo.sdk.converters.brand_data;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.brand_data.BrandConfigResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the brand configuration document.
 */
public class BrandConfigResponseConverter extends BaseConverter<BrandConfigResponse> {

    /**
     * This key is package-private rather than private, so other classes in this package can refer
     * to it.
     */
    static final String KEY_CURRENCY_CODE = "currencyCode";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    BrandConfigResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(BrandConfigResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected BrandConfigResponse convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // The currency code is read through the helper. The model is built from that single field.
        return new BrandConfigResponse(jsonConverterUtils.getString(jsonObject, KEY_CURRENCY_CODE));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final BrandConfigResponse brandConfigResponse)
            throws JSONException {
        // The written object holds only the currency code, so it carries nothing else from the
        // original document.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_CURRENCY_CODE, brandConfigResponse.getCurrencyCode());
        return jsonObject;
    }
}
