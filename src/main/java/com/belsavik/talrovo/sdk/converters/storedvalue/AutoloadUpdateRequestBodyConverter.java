/*
 * Converts the body of an autoload update between its model and JSON: a threshold and an amount,
 * each a nested Money object, plus a status string. It uses the same threshold and amount keys as
 * the create request and the autoload record and adds only 'status'. Unlike the record, it carries
 * no id or timestamps.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadUpdateRequestBody;
import com.belsavik.talrovo.sdk.models.common.Money;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the {@link JSONObject} format of {@link AutoloadUpdateRequestBody} into the model and vice versa.
 */
public class AutoloadUpdateRequestBodyConverter
        extends BaseConverter<AutoloadUpdateRequestBody> {

    private static final String KEY_THRESHOLD = "threshold";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_STATUS = "status";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    AutoloadUpdateRequestBodyConverter(@Nonnull final JsonConverterUtils utils) {
        super(AutoloadUpdateRequestBody.class);
        this.jsonConverterUtils = utils;
    }

    @Nonnull
    @Override
    protected AutoloadUpdateRequestBody convertJSONObjectToModel(
            @Nonnull final JSONObject model)
            throws JSONException {

        // Money is passed as the target class, so threshold and amount come back as Money models
        // rather than raw JSON.
        final Money threshold = jsonConverterUtils.getJSONObject(model, KEY_THRESHOLD, Money.class);
        final Money amount = jsonConverterUtils.getJSONObject(model, KEY_AMOUNT, Money.class);
        final String status = jsonConverterUtils.getString(model, KEY_STATUS);

        // The constructor order is threshold, amount, status. The two Money arguments share a
        // type, so swapping them would still compile but exchange their values.
        return new AutoloadUpdateRequestBody(threshold, amount, status);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
            @Nonnull final AutoloadUpdateRequestBody requestBody)
            throws JSONException {

        final JSONObject jsonObject = new JSONObject();

        jsonConverterUtils.putJSONObject(jsonObject, KEY_THRESHOLD, requestBody.getThreshold());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_AMOUNT, requestBody.getAmount());
        jsonConverterUtils.putString(jsonObject, KEY_STATUS, requestBody.getStatus());

        return jsonObject;
    }
}
