/*
 * Maps the body of a ticket sync response to and from JSON: an array of raw tickets, an array of
 * string ids and a status string. Reads fill an empty model through setters, and writes fill a new
 * JSONObject. Both sides use the same three key constants through JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncResponseBody;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketSyncResponseBodyConverter extends BaseConverter<TicketSyncResponseBody> {

    private static final String TICKET_LIST = "ticketList";
    /**
     * The constant's name differs from its value. The wire key is ticketToDeletedIds, which
     * matches the model's getter and setter names, and both directions use it.
     */
    private static final String TICKET_TO_DELETE_IDS = "ticketToDeletedIds";
    private static final String STATUS = "status";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    TicketSyncResponseBodyConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(TicketSyncResponseBody.class);

        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected TicketSyncResponseBody convertJSONObjectToModel(
            @Nonnull final JSONObject jsonObject
    ) throws JSONException {
        TicketSyncResponseBody ticketSyncResponseBody = new TicketSyncResponseBody();

        // Tickets are read as RawTicket elements, named as the element type for the array helper.
        ticketSyncResponseBody.setTicketList(
                jsonConverterUtils.getJSONArray(jsonObject, TICKET_LIST, RawTicket.class)
        );
        ticketSyncResponseBody.setTicketToDeletedIds(
                jsonConverterUtils.getJSONArray(jsonObject, TICKET_TO_DELETE_IDS, String.class)
        );
        ticketSyncResponseBody.setStatus(
                jsonConverterUtils.getString(jsonObject, STATUS)
        );

        return ticketSyncResponseBody;
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
            @Nonnull final TicketSyncResponseBody model
    ) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // Keys are written in the same order they are read, although key order carries no meaning
        // in a JSON object.
        jsonConverterUtils.putJSONArray(jsonObject, TICKET_LIST, model.getTicketList());
        jsonConverterUtils.putJSONArray(jsonObject, TICKET_TO_DELETE_IDS, model.getTicketToDeletedIds());
        jsonConverterUtils.putString(jsonObject, STATUS, model.getStatus());

        return jsonObject;
    }

}
