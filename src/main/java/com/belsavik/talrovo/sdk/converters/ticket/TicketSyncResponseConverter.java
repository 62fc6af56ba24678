/*
 * Handles the ticket sync response envelope and mirrors the request converter. It extends
 * BrokerResponseConverter and implements both convertBody overloads, each reading or writing only
 * the body key as a nested TicketSyncResponseBody object.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncResponse;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncResponseBody;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketSyncResponseConverter extends BrokerResponseConverter<TicketSyncResponse> {

    private static final String BODY = "body";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    TicketSyncResponseConverter(
            @Nonnull final JsonConverterUtils jsonConverterUtils
    ) {
        // One JsonConverterUtils instance is passed to the parent and also kept here for the body
        // key.
        super(jsonConverterUtils, TicketSyncResponse.class);

        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Override
    protected TicketSyncResponse convertBody(final JSONObject jsonObject) throws JSONException {
        // A new response is created on each call, and only its body is set from the JSON.
        TicketSyncResponse ticketSyncResponse = new TicketSyncResponse();

        ticketSyncResponse.setBody(
                jsonConverterUtils.getJSONObject(jsonObject, BODY, TicketSyncResponseBody.class)
        );

        return ticketSyncResponse;
    }

    @Override
    protected JSONObject convertBody(final TicketSyncResponse model) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonConverterUtils.putJSONObject(jsonObject, BODY, model.getBody());

        return jsonObject;
    }
}
