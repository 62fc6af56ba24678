/*
 * Converts the body of a ticket sync request to and from its model. The body's one JSON key holds
 * an array of ticket sync records. Element handling goes through JsonConverterUtils, with
 * TicketSyncData named as the element type.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncData;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncRequestBody;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketSyncRequestBodyConverter extends BaseConverter<TicketSyncRequestBody> {

    private static final String TICKET_SYNC_DATA = "ticketSyncData";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    TicketSyncRequestBodyConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(TicketSyncRequestBody.class);

        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected TicketSyncRequestBody convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {

        // The model is built empty and filled through its setter, so it holds only what the
        // ticketSyncData key supplies.
        TicketSyncRequestBody ticketSyncRequestBody = new TicketSyncRequestBody();

        ticketSyncRequestBody.setTicketSyncData(
                jsonConverterUtils.getJSONArray(jsonObject, TICKET_SYNC_DATA, TicketSyncData.class)
        );

        return ticketSyncRequestBody;
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final TicketSyncRequestBody model) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // Only the one array key is written, and the resulting object has no other fields.
        jsonConverterUtils.putJSONArray(jsonObject, TICKET_SYNC_DATA, model.getTicketSyncData());

        return jsonObject;
    }

}
