/*
 * Wraps the result of a refund as a single "refundedTickets" array whose elements are read and
 * written as RawTicket values.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicket;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundResponseConverter extends BaseConverter<RefundResponse> {

    private static final String KEY_REFUNDED_TICKETS = "refundedTickets";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    RefundResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(RefundResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected RefundResponse convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        // The model is built from this array alone, so any other keys in the response object are
        // not read.
        return new RefundResponse(
                jsonConverterUtils.getJSONArray(jsonObject, KEY_REFUNDED_TICKETS, RawTicket.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(final RefundResponse model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Writing back produces an object holding only the "refundedTickets" array.
        jsonConverterUtils.putJSONArray(jsonObject, KEY_REFUNDED_TICKETS, model.getRefundedTickets());
        return jsonObject;
    }
}
