/*
 * Converts the result of an authorization call: error and outcome strings, a purchase id, a
 * request reference and an array of transaction results. The four strings are copied as they are.
 * The transactions array is built element by element as AuthTransaction models, the type that
 * AuthTransactionConverter in this package handles. Writing uses the same five keys as reading.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthTransaction;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthResponseConverter extends BaseConverter<AuthResponse> {

    private static final String KEY_ERROR = "error";
    private static final String KEY_OUTCOME = "outcome";
    private static final String KEY_PURCHASE_ID = "purchaseId";
    private static final String KEY_REQUEST_REFERENCE = "requestReference";
    private static final String KEY_TRANSACTIONS = "transactions";

    @Nonnull private final JsonConverterUtils jsonConverterUtils;

    AuthResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(AuthResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected AuthResponse convertJSONObjectToModel(@Nonnull final JSONObject object)
            throws JSONException {

        // The error and outcome strings are neither checked nor interpreted here. Any meaning
        // given to their values is decided by the code that reads the model.
        return new AuthResponse(
                jsonConverterUtils.getString(object, KEY_ERROR),
                jsonConverterUtils.getString(object, KEY_OUTCOME),
                jsonConverterUtils.getString(object, KEY_PURCHASE_ID),
                jsonConverterUtils.getString(object, KEY_REQUEST_REFERENCE),
                jsonConverterUtils.<AuthTransaction>getJSONArray(object, KEY_TRANSACTIONS,
                        AuthTransaction.class)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final AuthResponse model)
            throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonConverterUtils.putString(jsonObject, KEY_ERROR, model.getError());
        jsonConverterUtils.putString(jsonObject, KEY_OUTCOME, model.getOutcome());
        jsonConverterUtils.putString(jsonObject, KEY_PURCHASE_ID, model.getPurchaseId());
        jsonConverterUtils.putString(jsonObject, KEY_REQUEST_REFERENCE, model.getRequestReference());
        // Transactions are written as an array under the key they are read from, with each element
        // serialized as an AuthTransaction.
        jsonConverterUtils.putJSONArray(jsonObject, KEY_TRANSACTIONS, model.getTransactions());

        return jsonObject;
    }
}
