/*
 * Converts an autoload creation request, a threshold and an amount held as nested Money objects,
 * between its model and JSON. It is the first converter AutoloadsConvertersProvider adds. Its keys
 * match those used by the update body and the autoload record.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.CreateAutoloadRequest;
import com.belsavik.talrovo.sdk.models.common.Money;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the {@link JSONObject} format of {@link CreateAutoloadRequest} into the model and vice
 * versa.
 */
public class CreateAutoloadRequestConverter
        extends BaseConverter<CreateAutoloadRequest> {

    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_THRESHOLD = "threshold";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    CreateAutoloadRequestConverter(@Nonnull final JsonConverterUtils utils) {
        super(CreateAutoloadRequest.class);
        this.jsonConverterUtils = utils;
    }

    @Nonnull
    @Override
    protected CreateAutoloadRequest convertJSONObjectToModel(
            @Nonnull final JSONObject model)
            throws JSONException {

        // The threshold is read before the amount, but the order of the two reads has no effect
        // because each looks up its own key.
        final Money threshold = jsonConverterUtils.getJSONObject(model, KEY_THRESHOLD, Money.class);
        final Money amount = jsonConverterUtils.getJSONObject(model, KEY_AMOUNT, Money.class);

        // Both arguments are Money, so the compiler cannot catch a swap; the constructor order of
        // threshold then amount must be kept by hand.
        return new CreateAutoloadRequest(threshold, amount);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
            @Nonnull final CreateAutoloadRequest requestBody)
            throws JSONException {

        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putJSONObject(jsonObject, KEY_THRESHOLD, requestBody.getThreshold());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_AMOUNT, requestBody.getAmount());

        return jsonObject;
    }
}
