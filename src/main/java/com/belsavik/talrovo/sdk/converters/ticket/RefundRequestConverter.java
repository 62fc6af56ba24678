/*
 * Maps a refund request to and from JSON. It carries group id, partner, refund reason and "svaId"
 * strings, plus a nested Price under "refundAmount" and a nested UserIdentity under
 * "userIdentity". Both conversion methods are public here, whereas the other BaseConverter
 * subclasses in this package override them as protected. That lets code outside the class
 * hierarchy call them directly.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundRequest;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundRequestConverter extends BaseConverter<RefundRequest> {

    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_PARTNER = "partner";
    private static final String KEY_REFUND_AMOUNT = "refundAmount";
    private static final String KEY_REFUND_REASON = "refundReason";
    private static final String KEY_SVA_ID = "svaId";
    private static final String KEY_USER_IDENTITY = "userIdentity";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    RefundRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(RefundRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    public RefundRequest convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        // Six positional arguments, four of them strings (groupId, partner, refundReason, svaId).
        // The compiler therefore does not check their order against the RefundRequest constructor.
        return new RefundRequest(
                jsonConverterUtils.getString(jsonObject, KEY_GROUP_ID),
                jsonConverterUtils.getString(jsonObject, KEY_PARTNER),
                jsonConverterUtils.getJSONObject(jsonObject, KEY_REFUND_AMOUNT, Price.class),
                jsonConverterUtils.getString(jsonObject, KEY_REFUND_REASON),
                jsonConverterUtils.getString(jsonObject, KEY_SVA_ID),
                jsonConverterUtils.getJSONObject(jsonObject, KEY_USER_IDENTITY, UserIdentity.class));
    }

    @Nonnull
    @Override
    public JSONObject convertModelToJSONObject(final RefundRequest model) throws JSONException {
        // Fields are written one key each, mirroring the reads. userIdentity goes out as a nested
        // object through putJSONObject, just as refundAmount does.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_GROUP_ID, model.getGroupId());
        jsonConverterUtils.putString(jsonObject, KEY_PARTNER, model.getPartner());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_REFUND_AMOUNT, model.getRefundAmount());
        jsonConverterUtils.putString(jsonObject, KEY_REFUND_REASON, model.getRefundReason());
        jsonConverterUtils.putString(jsonObject, KEY_SVA_ID, model.getSvaId());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_USER_IDENTITY, model.getUserIdentity());
        return jsonObject;
    }
}
