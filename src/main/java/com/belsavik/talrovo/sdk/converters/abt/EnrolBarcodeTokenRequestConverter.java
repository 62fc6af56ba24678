/*
 * Converts EnrolBarcodeTokenRequest to and from a JSON object whose only key is label, via the
 * shared JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.abt;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.abt.EnrolBarcodeTokenRequest;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class EnrolBarcodeTokenRequestConverter extends
    BaseConverter<EnrolBarcodeTokenRequest> {
    /**
     * Same key text as UpdateTokenLabelRequestConverter and the token label, so the enrolment
     * request carries its label under the same name used elsewhere in this package.
     */
    private static final String KEY_LABEL = "label";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    EnrolBarcodeTokenRequestConverter(
        @Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(EnrolBarcodeTokenRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected EnrolBarcodeTokenRequest convertJSONObjectToModel(
        @Nonnull final JSONObject jsonObject) throws JSONException {

        return new EnrolBarcodeTokenRequest(
            jsonConverterUtils.getString(jsonObject,
                KEY_LABEL)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
        @Nonnull final EnrolBarcodeTokenRequest enrolBarcodeTokenRequest)
        throws JSONException {

        final JSONObject jsonObject = new JSONObject();
        // The object holds at most this one entry. A new JSONObject is built on each call, so
        // callers can add fields to it without touching the model.
        jsonConverterUtils.putString(jsonObject,
            KEY_LABEL,
            enrolBarcodeTokenRequest.getLabel());
        return jsonObject;
    }
}
