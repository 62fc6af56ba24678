/*
 * Maps the refund summary for one purchase to and from JSON. The fields are id, user and channel
 * strings, two nested Price objects, a full-refund flag, and arrays of RefundGroup and
 * RefundAdjustment elements. Each of the nine wire keys is declared once as a constant and used in
 * both directions, so renaming a key means changing only its constant.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundGroup;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.models.ticket.RefundAdjustment;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundDetailsConverter extends BaseConverter<RefundDetails> {

    private static final String KEY_PURCHASE_ID = "purchaseId";
    private static final String KEY_PURCHASE_PRICE = "purchasePrice";
    private static final String KEY_REFUND_AMOUNT = "refundAmount";
    /**
     * The wire key "isFullRefunded" pairs with the model's getFullRefunded getter on output.
     */
    private static final String KEY_IS_FULL_REFUNDED = "isFullRefunded";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_REFUND_GROUPS = "refundGroups";
    private static final String KEY_ADJUSTMENTS = "adjustments";
    private static final String KEY_PURCHASE_CHANNEL = "purchaseChannel";
    private static final String KEY_PURCHASE_PARTNER = "purchasePartner";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    RefundDetailsConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(RefundDetails.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected RefundDetails convertJSONObjectToModel(
            @Nonnull final JSONObject jsonObject) throws JSONException {
        // The nine values are passed positionally and must follow the RefundDetails constructor's
        // parameter order. purchasePrice and refundAmount are both Price, and purchaseId, userId,
        // purchaseChannel and purchasePartner are all strings. A swap among same-typed arguments
        // would still compile and silently mix fields.
        return new RefundDetails(
                jsonConverterUtils.getString(jsonObject, KEY_PURCHASE_ID),
                jsonConverterUtils.getJSONObject(jsonObject, KEY_PURCHASE_PRICE, Price.class),
                jsonConverterUtils.getJSONObject(jsonObject, KEY_REFUND_AMOUNT, Price.class),
                jsonConverterUtils.getBoolean(jsonObject, KEY_IS_FULL_REFUNDED),
                jsonConverterUtils.getString(jsonObject, KEY_USER_ID),
                jsonConverterUtils.getJSONArray(jsonObject, KEY_REFUND_GROUPS, RefundGroup.class),
                jsonConverterUtils.getJSONArray(jsonObject, KEY_ADJUSTMENTS, RefundAdjustment.class),
                jsonConverterUtils.getString(jsonObject, KEY_PURCHASE_CHANNEL),
                jsonConverterUtils.getString(jsonObject, KEY_PURCHASE_PARTNER));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
            @Nonnull final RefundDetails model) throws JSONException {
        // Output covers the same nine keys as parsing, one put call each, so what is written here
        // uses exactly the wire names the read side expects.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_PURCHASE_ID, model.getPurchaseId());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_PURCHASE_PRICE, model.getPurchasePrice());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_REFUND_AMOUNT, model.getRefundAmount());
        jsonConverterUtils.putBoolean(jsonObject, KEY_IS_FULL_REFUNDED, model.getFullRefunded());
        jsonConverterUtils.putString(jsonObject, KEY_USER_ID, model.getUserId());
        // Nested groups and adjustments go out as JSON arrays through putJSONArray, mirroring the
        // getJSONArray reads that name RefundGroup and RefundAdjustment as element classes.
        jsonConverterUtils.putJSONArray(jsonObject, KEY_REFUND_GROUPS, model.getRefundGroups());
        jsonConverterUtils.putJSONArray(jsonObject, KEY_ADJUSTMENTS, model.getAdjustments());
        jsonConverterUtils.putString(jsonObject, KEY_PURCHASE_CHANNEL, model.getPurchaseChannel());
        jsonConverterUtils.putString(jsonObject, KEY_PURCHASE_PARTNER, model.getPurchasePartner());
        return jsonObject;
    }
}
