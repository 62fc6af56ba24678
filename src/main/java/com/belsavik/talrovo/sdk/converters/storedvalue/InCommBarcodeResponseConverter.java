/*
 * Converts a barcode response, made of a barcode string and an expiration value, between its model
 * and JSON.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.InCommBarcodeResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the {@link JSONObject} format of {@link InCommBarcodeResponse} into the model and vice versa.
 */
public class InCommBarcodeResponseConverter extends BaseConverter<InCommBarcodeResponse> {

    private static final String KEY_BARCODE = "barcode";
    private static final String KEY_EXPIRATION_DATE = "expirationDate";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    InCommBarcodeResponseConverter(@Nonnull final JsonConverterUtils utils) {
        super(InCommBarcodeResponse.class);
        jsonConverterUtils = utils;
    }

    @Nonnull
    @Override
    protected InCommBarcodeResponse convertJSONObjectToModel(@Nonnull final JSONObject model)
            throws JSONException {

        final String barcode = jsonConverterUtils.getString(model, KEY_BARCODE);
        // The expiration date is read as a plain number with getLong, not through the ISO
        // timestamp helper that AutoloadInternalConverter uses. The JSON must therefore carry it
        // as a numeric value, and switching helpers would change the wire format.
        final Long expirationDate = jsonConverterUtils.getLong(model, KEY_EXPIRATION_DATE);

        return new InCommBarcodeResponse(barcode, expirationDate);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final InCommBarcodeResponse commBarcodeResponse)
            throws JSONException {

        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_BARCODE, commBarcodeResponse.getBarcode());
        // It is written back with putLong to match the read, so the value keeps its numeric form
        // in the output.
        jsonConverterUtils.putLong(jsonObject, KEY_EXPIRATION_DATE, commBarcodeResponse.getExpirationDate());

        return jsonObject;
    }
}
