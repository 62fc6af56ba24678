/*
 * Converts the products of a payment between JSON and the PaymentProducts model: origin and
 * destination ids, a list of order items, rider email, an effective purchase time held as a long,
 * a multi-leg journey id and the previous and next transfer agency ids. Reading and writing share
 * the key constants, and nested order items go through getJSONArray and putJSONArray with
 * OrderItem as the element type.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.helpers.CollectionUtils;
import com.belsavik.talrovo.sdk.models.purchase.OrderItem;
import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentProductsConverter extends BaseConverter<PaymentProducts> {

    /**
     * Wire names of the eight fields; each is used once on read and once on write.
     */
    private static final String DESTINATION_ID = "destinationId";
    private static final String EFFECTIVE_PURCHASE_DATE_UTC = "effectivePurchaseDateUtc";
    private static final String ORDER_ITEMS = "orderItems";
    private static final String ORIGIN_ID = "originId";
    private static final String RIDER_EMAIL_ADDRESS = "riderEmailAddress";
    private static final String NEXT_TRANSFER_AGENCY_ID = "nextTransferAgencyId";
    private static final String MULTI_LEG_JOURNEY_ID = "multiLegJourneyId";
    private static final String PREVIOUS_TRANSFER_AGENCY_ID = "previousTransferAgencyId";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    PaymentProductsConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(PaymentProducts.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * The order items array is passed through CollectionUtils.emptyIfNull before reaching the
     * model, the only list in these converters given that treatment.
     */
    @Nonnull
    @Override
    protected PaymentProducts convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Values go into the model constructor by position, so this order must match its
        // parameters; the three trailing strings are all read with getString, so swapping the
        // journey id and agency ids would compile and silently misplace values.
        return new PaymentProducts(
                jsonConverterUtils.getInteger(jsonObject, ORIGIN_ID),
                jsonConverterUtils.getInteger(jsonObject, DESTINATION_ID),
                CollectionUtils.emptyIfNull(jsonConverterUtils.getJSONArray(jsonObject, ORDER_ITEMS, OrderItem.class)),
                jsonConverterUtils.getString(jsonObject, RIDER_EMAIL_ADDRESS),
                jsonConverterUtils.getLong(jsonObject, EFFECTIVE_PURCHASE_DATE_UTC),
                jsonConverterUtils.getString(jsonObject, MULTI_LEG_JOURNEY_ID),
                jsonConverterUtils.getString(jsonObject, PREVIOUS_TRANSFER_AGENCY_ID),
                jsonConverterUtils.getString(jsonObject, NEXT_TRANSFER_AGENCY_ID)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PaymentProducts paymentProducts) throws JSONException {
        // Each getter's value is written under the key its reader uses, so the object produced
        // here reads back through convertJSONObjectToModel.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putInteger(jsonObject, ORIGIN_ID, paymentProducts.getOriginId());
        jsonConverterUtils.putInteger(jsonObject, DESTINATION_ID, paymentProducts.getDestinationId());
        jsonConverterUtils.putJSONArray(jsonObject, ORDER_ITEMS, paymentProducts.getOrderItems());
        jsonConverterUtils.putString(jsonObject, RIDER_EMAIL_ADDRESS, paymentProducts.getRiderEmailAddress());
        jsonConverterUtils.putLong(jsonObject, EFFECTIVE_PURCHASE_DATE_UTC, paymentProducts.getEffectivePurchaseDateUtc());
        jsonConverterUtils.putString(jsonObject, MULTI_LEG_JOURNEY_ID, paymentProducts.getMultiLegJourneyId());
        jsonConverterUtils.putString(jsonObject, PREVIOUS_TRANSFER_AGENCY_ID, paymentProducts.getPreviousTransferAgencyId());
        jsonConverterUtils.putString(jsonObject, NEXT_TRANSFER_AGENCY_ID, paymentProducts.getNextTransferAgencyId());
        return jsonObject;
    }
}
