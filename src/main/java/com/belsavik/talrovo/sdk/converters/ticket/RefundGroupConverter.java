/*
 * Maps a refund group to and from JSON. The fields are a group id, its tickets as a RefundTicket
 * array, the purchase price and refundable value as nested Price objects, an adjustment array,
 * product and sub-brand identifiers, and the purchase channel and partner. Reading and writing use
 * the same ten key constants, so the two directions stay in step when a key changes.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundGroup;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundTicket;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.models.ticket.RefundAdjustment;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundGroupConverter extends BaseConverter<RefundGroup> {

    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_TICKETS = "tickets";
    private static final String KEY_PURCHASE_PRICE = "purchasePrice";
    private static final String KEY_ADJUSTMENTS = "adjustments";
    private static final String KEY_REFUNDABLE_VALUE = "refundableValue";
    private static final String KEY_SUB_BRAND_ID = "subBrandId";
    private static final String KEY_EXTERNAL_PRODUCT_REFERENCE = "externalProductReference";
    private static final String KEY_PRODUCT_ID = "productId";
    private static final String KEY_PURCHASE_CHANNEL = "purchaseChannel";
    private static final String KEY_PURCHASE_PARTNER = "purchasePartner";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    RefundGroupConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(RefundGroup.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected RefundGroup convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Arguments are positional and must match the RefundGroup constructor. purchasePrice and
        // refundableValue are both Price, and six of the values are strings, so reordering
        // same-typed arguments would still compile but store data in the wrong field.
        return new RefundGroup(
                jsonConverterUtils.getString(jsonObject, KEY_GROUP_ID),
                jsonConverterUtils.getJSONArray(jsonObject, KEY_TICKETS, RefundTicket.class),
                jsonConverterUtils.getJSONObject(jsonObject, KEY_PURCHASE_PRICE, Price.class),
                jsonConverterUtils.getJSONArray(jsonObject, KEY_ADJUSTMENTS, RefundAdjustment.class),
                jsonConverterUtils.getJSONObject(jsonObject, KEY_REFUNDABLE_VALUE, Price.class),
                jsonConverterUtils.getString(jsonObject, KEY_SUB_BRAND_ID),
                jsonConverterUtils.getString(jsonObject, KEY_EXTERNAL_PRODUCT_REFERENCE),
                jsonConverterUtils.getInteger(jsonObject, KEY_PRODUCT_ID),
                jsonConverterUtils.getString(jsonObject, KEY_PURCHASE_CHANNEL),
                jsonConverterUtils.getString(jsonObject, KEY_PURCHASE_PARTNER));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final RefundGroup model) throws JSONException {
        // A fresh object per call, into which all ten keys are written.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_GROUP_ID, model.getGroupId());
        // Tickets and adjustments are written as JSON arrays through putJSONArray, mirroring the
        // getJSONArray reads that name RefundTicket and RefundAdjustment as element types.
        jsonConverterUtils.putJSONArray(jsonObject, KEY_TICKETS, model.getTickets());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_PURCHASE_PRICE, model.getPurchasePrice());
        jsonConverterUtils.putJSONArray(jsonObject, KEY_ADJUSTMENTS, model.getAdjustments());
        // refundableValue is a separate nested Price from purchasePrice and is written under its
        // own key.
        jsonConverterUtils.putJSONObject(jsonObject, KEY_REFUNDABLE_VALUE, model.getRefundableValue());
        jsonConverterUtils.putString(jsonObject, KEY_SUB_BRAND_ID, model.getSubBrandId());
        jsonConverterUtils.putString(jsonObject, KEY_EXTERNAL_PRODUCT_REFERENCE, model.getExternalProductReference());
        // productId is the only integer field in the group. It goes out through putInteger,
        // matching getInteger on read.
        jsonConverterUtils.putInteger(jsonObject, KEY_PRODUCT_ID, model.getProductId());
        jsonConverterUtils.putString(jsonObject, KEY_PURCHASE_CHANNEL, model.getPurchaseChannel());
        jsonConverterUtils.putString(jsonObject, KEY_PURCHASE_PARTNER, model.getPurchasePartner());
        return jsonObject;
    }
}
