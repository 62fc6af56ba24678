/*
 * Handles the request envelope for ticket sync. It extends BrokerRequestConverter and implements
 * both convertBody overloads: one reads a TicketSyncRequest from JSON and the other writes it
 * back. Each overload touches only the body key, which holds a nested TicketSyncRequestBody
 * object.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncRequest;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncRequestBody;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketSyncRequestConverter extends BrokerRequestConverter<TicketSyncRequest> {

    private static final String BODY = "body";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    TicketSyncRequestConverter(
            @Nonnull final JsonConverterUtils jsonConverterUtils
    ) {
        // The same helper instance is given to the parent and kept here, so both layers share one
        // JsonConverterUtils.
        super(jsonConverterUtils, TicketSyncRequest.class);

        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Override
    protected TicketSyncRequest convertBody(final JSONObject jsonObject) throws JSONException {
        // Reading builds a fresh TicketSyncRequest on each call and sets only its body; no other
        // request field is filled here.
        TicketSyncRequest ticketSyncRequest = new TicketSyncRequest();

        ticketSyncRequest.setBody(
                jsonConverterUtils.getJSONObject(jsonObject, BODY, TicketSyncRequestBody.class)
        );

        return ticketSyncRequest;
    }

    @Override
    protected JSONObject convertBody(final TicketSyncRequest model) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonConverterUtils.putJSONObject(jsonObject, BODY, model.getBody());

        return jsonObject;
    }

}
