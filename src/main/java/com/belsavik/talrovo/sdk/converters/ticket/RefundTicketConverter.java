/*
 * Maps a single ticket within a refund group to and from JSON. Its id, ticket state and
 * description are strings, "refundable" is a boolean, and a nested Price sits under "price".
 * Reading and writing share the five key constants, so both directions use the same wire names.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundTicket;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundTicketConverter extends BaseConverter<RefundTicket> {

    private static final String KEY_ID = "id";
    /**
     * The ticket state is carried as a plain string, and no set of allowed states is enforced
     * here.
     */
    private static final String KEY_TICKET_STATE = "ticketState";
    private static final String KEY_REFUNDABLE = "refundable";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_PRICE = "price";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    RefundTicketConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(RefundTicket.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected RefundTicket convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Positional arguments: id, ticketState and description are all strings, so their order
        // against the RefundTicket constructor must be kept by hand.
        return new RefundTicket(
                jsonConverterUtils.getString(jsonObject, KEY_ID),
                jsonConverterUtils.getString(jsonObject, KEY_TICKET_STATE),
                jsonConverterUtils.getBoolean(jsonObject, KEY_REFUNDABLE),
                jsonConverterUtils.getString(jsonObject, KEY_DESCRIPTION),
                jsonConverterUtils.getJSONObject(jsonObject, KEY_PRICE, Price.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final RefundTicket model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_ID, model.getId());
        jsonConverterUtils.putString(jsonObject, KEY_TICKET_STATE, model.getTicketState());
        // The flag goes out through putBoolean from getRefundable, mirroring getBoolean on read.
        jsonConverterUtils.putBoolean(jsonObject, KEY_REFUNDABLE, model.getRefundable());
        jsonConverterUtils.putString(jsonObject, KEY_DESCRIPTION, model.getDescription());
        // The price is nested as an object, so the ticket JSON contains a Price object rather than
        // a bare number.
        jsonConverterUtils.putJSONObject(jsonObject, KEY_PRICE, model.getPrice());
        return jsonObject;
    }
}
