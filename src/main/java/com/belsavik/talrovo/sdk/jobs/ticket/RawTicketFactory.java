package com.belsavik.talrovo.sdk.jobs.ticket;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicket;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes a RawTicket, ready for SaveTicketsJob, from a ticket's JSON as the server gives it, e.g.
 * a ticket kept by an older app.
 */
public class RawTicketFactory {

    @Nonnull
    private final JsonConverter jsonConverter;

    public RawTicketFactory(@Nonnull final JsonConverter jsonConverter) {
        this.jsonConverter = jsonConverter;
    }

    /**
     * @throws JSONException when the JSON lacks the ticket id or its activation details
     */
    @Nonnull
    public RawTicket create(@Nonnull final JSONObject ticketJson) throws JSONException {
        // A JSONException from the converter passes to the caller unhandled; nothing is returned
        // for JSON that cannot be converted.
        return jsonConverter.convertJSONObjectToModel(ticketJson, RawTicket.class);
    }
}
