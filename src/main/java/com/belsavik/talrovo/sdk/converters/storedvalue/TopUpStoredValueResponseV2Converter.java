/*
 * Maps a stored-value top-up response between a JSONObject and its model, in both directions,
 * through the shared JsonConverterUtils helper. Reading pulls five keys and hands them straight to
 * the model constructor. Writing puts the same five keys back from the model's getters, so a value
 * that is read and then written keeps its key names.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentTransaction;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpStoredValueResponseV2;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts JSON into TopUpStoredValueResponseV2 models and vice-versa.
 */
public class TopUpStoredValueResponseV2Converter extends BaseConverter<TopUpStoredValueResponseV2> {

    /**
     * These strings are the JSON field names for both reading and writing, so renaming one changes
     * the format in both directions at once.
     */
    private static final String KEY_PURCHASE_ID = "purchaseId";
    private static final String KEY_OUTCOME = "outcome";
    private static final String KEY_ERROR = "error";
    private static final String KEY_REQUEST_REFERENCE = "requestReference";
    private static final String KEY_TRANSACTIONS = "transactions";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    TopUpStoredValueResponseV2Converter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(TopUpStoredValueResponseV2.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected TopUpStoredValueResponseV2 convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // Four of the five constructor arguments are Strings, so their order here must follow the
        // model constructor's parameter order. Swapping two would still compile but would, for
        // example, put the error text into the outcome field.
        return new TopUpStoredValueResponseV2(
                jsonConverterUtils.getString(json, KEY_ERROR),
                jsonConverterUtils.getString(json, KEY_OUTCOME),
                jsonConverterUtils.getString(json, KEY_PURCHASE_ID),
                jsonConverterUtils.getString(json, KEY_REQUEST_REFERENCE),
                jsonConverterUtils.getJSONArray(json, KEY_TRANSACTIONS, PaymentTransaction.class)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final TopUpStoredValueResponseV2 model) throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putString(json, KEY_ERROR, model.getError());
        jsonConverterUtils.putString(json, KEY_OUTCOME, model.getOutcome());
        jsonConverterUtils.putString(json, KEY_PURCHASE_ID, model.getPurchaseId());
        jsonConverterUtils.putString(json, KEY_REQUEST_REFERENCE, model.getRequestReference());
        // The transactions list is written as a JSON array under the same key that reading
        // decodes, element by element, into PaymentTransaction objects.
        jsonConverterUtils.putJSONArray(json, KEY_TRANSACTIONS, model.getTransactions());
        return json;
    }
}
