/*
 * Turns an Auth3DSRequest into JSON and back: an amount object, an array of payment transactions,
 * a request reference string and a user identity object. Nested values are handed to
 * JsonConverterUtils together with their model class, which decides the type built for each object
 * or array element. This converter only lists the fields and their keys.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Auth3DSRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class Auth3DSRequestConverter extends BaseConverter<Auth3DSRequest> {

    private static final String KEY_TRANSACTIONS = "transactions";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_USER_IDENTITY = "userIdentity";
    private static final String KEY_REQUEST_REFERENCE = "requestReference";

    @Nonnull private final JsonConverterUtils jsonConverterUtils;

    Auth3DSRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(Auth3DSRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Auth3DSRequest convertJSONObjectToModel(@Nonnull final JSONObject object)
            throws JSONException {

        // The reads follow the constructor's parameter order (amount, transactions, reference,
        // identity), not the order in which the key constants are declared. Keep to the
        // constructor's order when adding fields.
        return new Auth3DSRequest(
                jsonConverterUtils.<Price>getJSONObject(object, KEY_AMOUNT, Price.class),
                jsonConverterUtils.<Payment>getJSONArray(object, KEY_TRANSACTIONS, Payment.class),
                jsonConverterUtils.getString(object, KEY_REQUEST_REFERENCE),
                jsonConverterUtils.<UserIdentity>getJSONObject(object, KEY_USER_IDENTITY,
                        UserIdentity.class)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Auth3DSRequest model)
            throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // The order of the put calls does not shape the output, because an org.json JSONObject
        // keeps its keys in an unordered map; only the key names matter.
        jsonConverterUtils.putJSONArray(jsonObject, KEY_TRANSACTIONS, model.getTransactions());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_AMOUNT, model.getAmount());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_USER_IDENTITY, model.getUserIdentity());
        jsonConverterUtils.putString(jsonObject, KEY_REQUEST_REFERENCE, model.getRequestReference());

        return jsonObject;
    }
}
