/*
 * Converts TopUpRequestMetadata, a single boolean flag, to and from a JSON object with the key
 * mitSetupPayment. It is the nested transactionMetadata object inside a TopUpRequest, read and
 * written through the boolean helpers of JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpRequestMetadata;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpRequestMetadataConverter extends BaseConverter<TopUpRequestMetadata> {

    private static final String KEY_MIT_SETUP_PAYMENT = "mitSetupPayment";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    TopUpRequestMetadataConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(TopUpRequestMetadata.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected TopUpRequestMetadata convertJSONObjectToModel(
            @Nonnull final JSONObject json)
            throws JSONException {
        // The flag is the only field read, and the model is built from getBoolean's result.
        // Writing uses isMitSetupPayment under the same key, so the value survives a round trip.
        return new TopUpRequestMetadata(
                jsonConverterUtils.getBoolean(json, KEY_MIT_SETUP_PAYMENT));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
            @Nonnull final TopUpRequestMetadata model)
            throws JSONException {
        final JSONObject json = new JSONObject();

        jsonConverterUtils.putBoolean(json, KEY_MIT_SETUP_PAYMENT, model.isMitSetupPayment());

        return json;
    }
}
