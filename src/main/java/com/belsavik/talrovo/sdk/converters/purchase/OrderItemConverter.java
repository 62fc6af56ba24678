/*
 * Converts an OrderItem model to and from a flat JSON object. It has two string fields, a product
 * reference and a journey id, and three integer fields: a quantity and the origin and destination
 * ids. The model comes from the sdk.models.purchase package rather than the internal package the
 * other converters here use. Reads and writes go field by field through the shared
 * JsonConverterUtils under the same key constants.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.purchase.OrderItem;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for the {@link OrderItem OrderItem} class.
 */
public class OrderItemConverter extends BaseConverter<OrderItem> {

    private static final String PRODUCT_REF = "productRef";
    private static final String JOURNEY_ID = "journeyId";
    private static final String QUANTITY = "quantity";
    private static final String ORIGIN_ID = "originId";
    private static final String DESTINATION_ID = "destinationId";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;


    OrderItemConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(OrderItem.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected OrderItem convertJSONObjectToModel(@Nonnull final JSONObject json)
            throws JSONException {

        // Locals are passed in the order productRef, journeyId, quantity, originId, destinationId,
        // which must match the OrderItem constructor. The three Integer values would accept one
        // another if swapped, so a mix-up compiles silently.
        final String productRef = jsonConverterUtils.getString(json, PRODUCT_REF);
        final String journeyId = jsonConverterUtils.getString(json, JOURNEY_ID);
        // Held as Integer rather than int, so whatever getInteger returns is passed on without
        // unboxing here.
        final Integer quantity = jsonConverterUtils.getInteger(json, QUANTITY);
        final Integer originId = jsonConverterUtils.getInteger(json, ORIGIN_ID);
        final Integer destinationId = jsonConverterUtils.getInteger(json, DESTINATION_ID);
        return new OrderItem(productRef, journeyId, quantity, originId, destinationId);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final OrderItem model)
            throws JSONException {

        final JSONObject json = new JSONObject();
        jsonConverterUtils.putString(json, PRODUCT_REF, model.getProductRef());
        jsonConverterUtils.putString(json, JOURNEY_ID, model.getJourneyId());
        // The integer fields are written under the same keys they are read from, keeping both
        // directions in step.
        jsonConverterUtils.putInteger(json, QUANTITY, model.getQuantity());
        jsonConverterUtils.putInteger(json, ORIGIN_ID, model.getOriginId());
        jsonConverterUtils.putInteger(json, DESTINATION_ID, model.getDestinationId());

        return json;
    }
}
