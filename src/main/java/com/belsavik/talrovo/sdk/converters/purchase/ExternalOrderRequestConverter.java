/*
 * Converts an external order request between JSON and ExternalOrderRequest. Reading builds the
 * model in one constructor call from an array of OrderItem, a nested ExternalOrderUserIdentity
 * object, and two strings. For the items and the identity, the model class is passed to
 * JsonConverterUtils. Writing puts the same four keys back.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.ExternalOrderRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.ExternalOrderUserIdentity;
import com.belsavik.talrovo.sdk.models.purchase.OrderItem;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps an external order request: its order items, user identity, rider email address and the id
 * of the order it was made from.
 */
public class ExternalOrderRequestConverter extends BaseConverter<ExternalOrderRequest> {

    private static final String ORDER_ITEMS = "orderItems";
    private static final String USER_IDENTITY = "userIdentity";
    private static final String RIDER_EMAIL_ADDRESS = "riderEmailAddress";
    private static final String ORDER_ID = "orderId";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    ExternalOrderRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(ExternalOrderRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected ExternalOrderRequest convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // The arguments are positional, and the last two are both strings. The email address must
        // stay before the order id to match the constructor; a swap would still compile.
        return new ExternalOrderRequest(
                jsonConverterUtils.getJSONArray(jsonObject, ORDER_ITEMS, OrderItem.class),
                jsonConverterUtils.getJSONObject(jsonObject, USER_IDENTITY, ExternalOrderUserIdentity.class),
                jsonConverterUtils.getString(jsonObject, RIDER_EMAIL_ADDRESS),
                jsonConverterUtils.getString(jsonObject, ORDER_ID));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final ExternalOrderRequest request)
            throws JSONException {
        // Writes the fields in the order they are read. The identity goes through putJSONObject,
        // so it appears as a nested object under userIdentity.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putJSONArray(jsonObject, ORDER_ITEMS, request.getOrderItems());
        jsonConverterUtils.putJSONObject(jsonObject, USER_IDENTITY, request.getUserIdentity());
        jsonConverterUtils.putString(jsonObject, RIDER_EMAIL_ADDRESS, request.getRiderEmailAddress());
        jsonConverterUtils.putString(jsonObject, ORDER_ID, request.getOrderId());
        return jsonObject;
    }
}
