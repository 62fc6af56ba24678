/*
 * Converts the first version of the top-up response between JSON and its model: an integer
 * balance, strings for error, outcome, currency code, purchase id and request reference, and an
 * array of PaymentReference entries. Reads and writes use the same seven keys, so a model
 * round-trips field for field. Balance goes through the integer helpers, unlike the long-based
 * limits in RestrictionsConverter and TopUpRestrictionsConverter.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentReference;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpStoredValueResponseV1;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpStoredValueResponseV1Converter extends
        BaseConverter<TopUpStoredValueResponseV1> {

    /**
     * The balance key is read with getInteger and written with putInteger. Changing its type means
     * changing both calls and the model's getBalance together.
     */
    private static final String KEY_BALANCE = "balance";
    private static final String KEY_ERROR = "error";
    private static final String KEY_OUTCOME = "outcome";
    private static final String KEY_CURRENCY_CODE = "currencyCode";
    private static final String KEY_PAYMENT_REFERENCES = "paymentReferences";
    private static final String KEY_PURCHASE_ID = "purchaseId";
    private static final String KEY_REQUEST_REFERENCE = "requestReference";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    TopUpStoredValueResponseV1Converter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(TopUpStoredValueResponseV1.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected TopUpStoredValueResponseV1 convertJSONObjectToModel(
            final @Nonnull JSONObject json) throws JSONException {
        // Seven values are passed in the constructor's order: balance, error, outcome, currency
        // code, payment references, purchase id, request reference. The neighbouring string reads
        // could be swapped without a compile error, so keep this order aligned with the model.
        return new TopUpStoredValueResponseV1(
                jsonConverterUtils.getInteger(json, KEY_BALANCE),
                jsonConverterUtils.getString(json, KEY_ERROR),
                jsonConverterUtils.getString(json, KEY_OUTCOME),
                jsonConverterUtils.getString(json, KEY_CURRENCY_CODE),
                jsonConverterUtils.getJSONArray(json, KEY_PAYMENT_REFERENCES, PaymentReference.class),
                jsonConverterUtils.getString(json, KEY_PURCHASE_ID),
                jsonConverterUtils.getString(json, KEY_REQUEST_REFERENCE)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final TopUpStoredValueResponseV1 model)
            throws JSONException {
        final JSONObject json = new JSONObject();

        jsonConverterUtils.putInteger(json, KEY_BALANCE, model.getBalance());
        jsonConverterUtils.putString(json, KEY_ERROR, model.getError());
        jsonConverterUtils.putString(json, KEY_OUTCOME, model.getOutcome());
        jsonConverterUtils.putString(json, KEY_CURRENCY_CODE, model.getCurrencyCode());
        jsonConverterUtils.putJSONArray(json, KEY_PAYMENT_REFERENCES, model.getPaymentReferences());
        jsonConverterUtils.putString(json, KEY_PURCHASE_ID, model.getPurchaseId());
        jsonConverterUtils.putString(json, KEY_REQUEST_REFERENCE, model.getRequestReference());

        return json;
    }
}
