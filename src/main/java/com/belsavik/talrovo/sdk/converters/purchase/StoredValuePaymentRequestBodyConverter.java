/*
 * Converts a StoredValuePaymentRequestBody between its model and JSON using five keys.
 * ledgerPosition, reason and svaId are strings, price is a nested Price and userIdentity is a
 * nested UserIdentity. These key names match the flat fields that
 * StoredValuePurchaseRequestConverter writes when no body is present. When a body is present, that
 * converter nests this whole body under svaPaymentRequest instead.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.StoredValuePaymentRequestBody;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class StoredValuePaymentRequestBodyConverter extends BaseConverter<StoredValuePaymentRequestBody> {

    private static final String LEDGER_POSITION = "ledgerPosition";
    private static final String PRICE = "price";
    private static final String REASON = "reason";
    private static final String SVA_ID = "svaId";
    private static final String USER_IDENTITY = "userIdentity";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    StoredValuePaymentRequestBodyConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(StoredValuePaymentRequestBody.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected StoredValuePaymentRequestBody convertJSONObjectToModel(@Nonnull JSONObject jsonObject)
            throws JSONException {
        // The positional arguments follow the constant order: ledgerPosition, price, reason,
        // svaId, userIdentity. The two nested values are requested with their model classes, so
        // they come back typed rather than as raw JSON.
        return new StoredValuePaymentRequestBody(
                jsonConverterUtils.getString(jsonObject, LEDGER_POSITION),
                jsonConverterUtils.getJSONObject(jsonObject, PRICE, Price.class),
                jsonConverterUtils.getString(jsonObject, REASON),
                jsonConverterUtils.getString(jsonObject, SVA_ID),
                jsonConverterUtils.getJSONObject(jsonObject, USER_IDENTITY, UserIdentity.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
            @Nonnull StoredValuePaymentRequestBody storedValuePaymentRequestBody)
            throws JSONException {
        // Every field is written unconditionally, unlike the optional order and productItems in
        // StoredValuePurchaseRequestConverter. How a null field gets stored is left to
        // JsonConverterUtils.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils
                .putString(jsonObject, LEDGER_POSITION, storedValuePaymentRequestBody.getLedgerPosition());
        jsonConverterUtils.putJSONObject(jsonObject, PRICE, storedValuePaymentRequestBody.getPrice());
        jsonConverterUtils.putString(jsonObject, REASON, storedValuePaymentRequestBody.getReason());
        jsonConverterUtils.putString(jsonObject, SVA_ID, storedValuePaymentRequestBody.getSvaId());
        jsonConverterUtils
                .putJSONObject(jsonObject, USER_IDENTITY, storedValuePaymentRequestBody.getUserIdentity());

        return jsonObject;
    }

}
