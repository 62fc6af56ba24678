/*
 * Maps a refund adjustment to and from a JSON object holding a string "reason" and a nested price
 * under "amount". In PriceConverter the "amount" key is a plain integer, but here it holds a whole
 * Price object. That object is read and written through JsonConverterUtils' object helpers with
 * Price.class as the target type.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.models.ticket.RefundAdjustment;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundAdjustmentConverter extends BaseConverter<RefundAdjustment> {

    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_REASON = "reason";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    RefundAdjustmentConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(RefundAdjustment.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected RefundAdjustment convertJSONObjectToModel(
            @Nonnull final JSONObject jsonObject) throws JSONException {
        // The reason comes first in the constructor and the nested price second. Passing
        // Price.class tells getJSONObject what type to build from the "amount" object.
        return new RefundAdjustment(
                jsonConverterUtils.getString(jsonObject, KEY_REASON),
                jsonConverterUtils.getJSONObject(jsonObject, KEY_AMOUNT, Price.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
            @Nonnull final RefundAdjustment model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_REASON, model.getReason());
        // The price goes out as a nested object through putJSONObject, matching the getJSONObject
        // read above.
        jsonConverterUtils.putJSONObject(jsonObject, KEY_AMOUNT, model.getAmount());
        return jsonObject;
    }
}
