/*
 * Converts a version 1 stored-value top-up request between its model and JSON. The amount is a
 * nested Money object, the user identity a nested UserIdentity, the payments an array of Payment
 * objects, and the remaining four fields are strings. Both methods share the seven key constants
 * and pass every read and write to JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpStoredValueRequestV1;
import com.belsavik.talrovo.sdk.models.common.Money;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the version 1 top-up request: the amount, the payments that fund it, the stored value
 * account and ledger position it raises, and the user who pays.
 */
public class TopUpStoredValueRequestV1Converter extends BaseConverter<TopUpStoredValueRequestV1> {

    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_PAYMENTS = "payments";
    private static final String KEY_REASON = "reason";
    private static final String KEY_REQUEST_REFERENCE = "requestReference";
    private static final String KEY_LEDGER_POSITION = "ledgerPosition";
    private static final String KEY_SVA_ID = "svaId";
    private static final String KEY_USER_IDENTITY = "userIdentity";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private; the helper is kept for both conversion directions.
     */
    TopUpStoredValueRequestV1Converter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(TopUpStoredValueRequestV1.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected TopUpStoredValueRequestV1 convertJSONObjectToModel(@Nonnull final JSONObject json)
            throws JSONException {
        // Positional: reason, requestReference, ledgerPosition and svaId are four consecutive
        // strings, so these lines must follow the TopUpStoredValueRequestV1 constructor order, or
        // values swap without a compile error.
        return new TopUpStoredValueRequestV1(
                jsonConverterUtils.getJSONObject(json, KEY_AMOUNT, Money.class),
                jsonConverterUtils.getJSONArray(json, KEY_PAYMENTS, Payment.class),
                jsonConverterUtils.getString(json, KEY_REASON),
                jsonConverterUtils.getString(json, KEY_REQUEST_REFERENCE),
                jsonConverterUtils.getString(json, KEY_LEDGER_POSITION),
                jsonConverterUtils.getString(json, KEY_SVA_ID),
                jsonConverterUtils.getJSONObject(json, KEY_USER_IDENTITY, UserIdentity.class)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final TopUpStoredValueRequestV1 model)
            throws JSONException {
        // Writes the same seven keys in the same order as they are read.
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putJSONObject(json, KEY_AMOUNT, model.getAmount());
        // The payments list goes out as a JSON array; on reading, Payment.class tells the helper
        // which type to build for each element.
        jsonConverterUtils.putJSONArray(json, KEY_PAYMENTS, model.getPayments());
        jsonConverterUtils.putString(json, KEY_REASON, model.getReason());
        jsonConverterUtils.putString(json, KEY_REQUEST_REFERENCE, model.getRequestReference());
        jsonConverterUtils.putString(json, KEY_LEDGER_POSITION, model.getLedgerPosition());
        jsonConverterUtils.putString(json, KEY_SVA_ID, model.getSvaId());
        jsonConverterUtils.putJSONObject(json, KEY_USER_IDENTITY, model.getUserIdentity());
        return json;
    }
}
