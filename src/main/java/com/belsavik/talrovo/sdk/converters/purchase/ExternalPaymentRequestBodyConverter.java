/*
 * Converts the body of an external payment request between JSON and ExternalPaymentRequestBody.
 * Apart from the request reference string, each field is a nested object converted by passing its
 * model class to JsonConverterUtils; the amount is read as a Price. Reading asks for both products
 * and order without choosing between them. Whichever one the JSON lacks becomes whatever the
 * helper returns for a missing key.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.purchase.ExternalPaymentRequestBody;
import com.belsavik.talrovo.sdk.models.purchase.PaymentOrder;
import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the body of an external payment request: user identity, request reference (the finalised
 * order id), amount, and either products or an order.
 */
public class ExternalPaymentRequestBodyConverter extends BaseConverter<ExternalPaymentRequestBody> {

    /**
     * The amount key holds a Price object, not a bare number.
     */
    private static final String USER_IDENTITY = "userIdentity";
    private static final String REQUEST_REFERENCE = "requestReference";
    private static final String AMOUNT = "amount";
    private static final String PRODUCTS = "products";
    private static final String ORDER = "order";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    ExternalPaymentRequestBodyConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(ExternalPaymentRequestBody.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected ExternalPaymentRequestBody convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        return new ExternalPaymentRequestBody(
                jsonConverterUtils.getJSONObject(jsonObject, USER_IDENTITY, UserIdentity.class),
                jsonConverterUtils.getString(jsonObject, REQUEST_REFERENCE),
                jsonConverterUtils.getJSONObject(jsonObject, AMOUNT, Price.class),
                jsonConverterUtils.getJSONObject(jsonObject, PRODUCTS, PaymentProducts.class),
                jsonConverterUtils.getJSONObject(jsonObject, ORDER, PaymentOrder.class));
    }

    /**
     * Writes products and order each through putJSONObject. The output therefore carries whichever
     * of them the model holds, under the same keys that reading uses.
     */
    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final ExternalPaymentRequestBody body)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putJSONObject(jsonObject, USER_IDENTITY, body.getUserIdentity());
        jsonConverterUtils.putString(jsonObject, REQUEST_REFERENCE, body.getRequestReference());
        jsonConverterUtils.putJSONObject(jsonObject, AMOUNT, body.getAmount());
        jsonConverterUtils.putJSONObject(jsonObject, PRODUCTS, body.getProducts());
        jsonConverterUtils.putJSONObject(jsonObject, ORDER, body.getOrder());
        return jsonObject;
    }
}
