/*
 * Maps a PurchaseResponseV2 to and from JSON. It carries the same four string fields as the V1
 * response (error, outcome, purchaseId, requestReference) and a list of PaymentTransaction under
 * "transactions". It has no payment references or tickets. Strings and the list go through
 * JsonConverterUtils, and list elements are converted by class.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentTransaction;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseResponseV2;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Converter between a JSONObject and a PurchaseResponseV2 model.
 */
public class PurchaseResponseV2Converter extends BaseConverter<PurchaseResponseV2> {

    private static final String KEY_ERROR = "error";
    private static final String KEY_PURCHASE_ID = "purchaseId";
    private static final String KEY_OUTCOME = "outcome";
    private static final String KEY_TRANSACTIONS = "transactions";
    private static final String KEY_REQUEST_REFERENCE = "requestReference";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    PurchaseResponseV2Converter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(PurchaseResponseV2.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected PurchaseResponseV2 convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // The arguments follow PurchaseResponseV2's constructor order: error, outcome,
        // transactions, purchaseId, requestReference. The transactions list sits third here even
        // though it is written first.
        return new PurchaseResponseV2(jsonConverterUtils.getString(jsonObject, KEY_ERROR),
                jsonConverterUtils.getString(jsonObject, KEY_OUTCOME),
                jsonConverterUtils.getJSONArray(jsonObject, KEY_TRANSACTIONS, PaymentTransaction.class),
                jsonConverterUtils.getString(jsonObject, KEY_PURCHASE_ID),
                jsonConverterUtils.getString(jsonObject, KEY_REQUEST_REFERENCE));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PurchaseResponseV2 purchaseResponseV2)
            throws JSONException {
        // Write order does not match read order, which has no effect on the result because
        // JSONObject keys are unordered.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putJSONArray(jsonObject, KEY_TRANSACTIONS, purchaseResponseV2.getTransactions());
        jsonConverterUtils.putString(jsonObject, KEY_ERROR, purchaseResponseV2.getError());
        jsonConverterUtils.putString(jsonObject, KEY_OUTCOME, purchaseResponseV2.getOutcome());
        jsonConverterUtils.putString(jsonObject, KEY_PURCHASE_ID, purchaseResponseV2.getPurchaseId());
        jsonConverterUtils.putString(jsonObject, KEY_REQUEST_REFERENCE, purchaseResponseV2.getRequestReference());
        return jsonObject;
    }
}
