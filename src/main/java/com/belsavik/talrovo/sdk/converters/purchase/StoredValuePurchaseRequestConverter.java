/*
 * Converts a StoredValuePurchaseRequest between its model and JSON. Reading takes seven flat keys,
 * with price, productItems, userIdentity and order read as nested typed objects. Writing picks one
 * of two shapes. If the request carries a StoredValuePaymentRequestBody, that body is nested whole
 * under svaPaymentRequest; otherwise the ledger, price, reason, svaId and identity fields are
 * written flat. In both shapes, order and productItems are added only when they are present.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.StoredValuePurchaseRequest;
import com.belsavik.talrovo.sdk.models.purchase.PaymentOrder;
import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class StoredValuePurchaseRequestConverter extends BaseConverter<StoredValuePurchaseRequest> {

    private static final String KEY_LEDGER_POSITION = "ledgerPosition";
    private static final String KEY_PRICE = "price";
    /**
     * The constant is named for payment products, but the JSON key it holds is productItems.
     */
    private static final String KEY_PAYMENT_PRODUCTS = "productItems";
    private static final String KEY_REASON = "reason";
    private static final String KEY_SVA_ID = "svaId";
    private static final String KEY_USER_IDENTITY = "userIdentity";
    private static final String KEY_ORDER = "order";
    private static final String KEY_SVA_PAYMENT_REQUEST = "svaPaymentRequest";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    StoredValuePurchaseRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(StoredValuePurchaseRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected StoredValuePurchaseRequest convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // Only the flat keys are read here; svaPaymentRequest is not consulted. As a result, a
        // nested body written by convertModelToJSONObject is not read back into the model.
        return new StoredValuePurchaseRequest(
                jsonConverterUtils.getString(jsonObject, KEY_LEDGER_POSITION),
                jsonConverterUtils.getJSONObject(jsonObject, KEY_PRICE, Price.class),
                jsonConverterUtils.getJSONObject(jsonObject, KEY_PAYMENT_PRODUCTS, PaymentProducts.class),
                jsonConverterUtils.getString(jsonObject, KEY_REASON),
                jsonConverterUtils.getString(jsonObject, KEY_SVA_ID),
                jsonConverterUtils.getJSONObject(jsonObject, KEY_USER_IDENTITY, UserIdentity.class),
                jsonConverterUtils.getJSONObject(jsonObject, KEY_ORDER, PaymentOrder.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final StoredValuePurchaseRequest request)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        // The body and the flat fields never appear together. When a body is present, none of
        // ledgerPosition, price, reason, svaId or userIdentity is written at the top level, even
        // if the request also holds values for them. For example, a request with a body and an
        // order writes only svaPaymentRequest and order.
        if (request.getStoredValuePaymentRequestBody() != null) {
            jsonConverterUtils.putJSONObject(jsonObject, KEY_SVA_PAYMENT_REQUEST,
                    request.getStoredValuePaymentRequestBody());
        } else {
            jsonConverterUtils.putString(jsonObject, KEY_LEDGER_POSITION,
                    request.getLedgerPosition());
            jsonConverterUtils.putJSONObject(jsonObject, KEY_PRICE, request.getPrice());
            jsonConverterUtils.putString(jsonObject, KEY_REASON, request.getReason());
            jsonConverterUtils.putString(jsonObject, KEY_SVA_ID, request.getSvaId());
            jsonConverterUtils.putJSONObject(jsonObject, KEY_USER_IDENTITY, request.getUserIdentity());
        }

        // order and productItems are skipped when null, so an absent value leaves no key at all
        // instead of whatever putJSONObject would store for null.
        if (request.getOrder() != null) {
            jsonConverterUtils.putJSONObject(jsonObject, KEY_ORDER, request.getOrder());
        }

        if (request.getPaymentProducts() != null) {
            jsonConverterUtils.putJSONObject(jsonObject, KEY_PAYMENT_PRODUCTS, request.getPaymentProducts());
        }

        return jsonObject;
    }

}
