/*
 * Supplies the body conversions for a ResendReceiptRequest on top of BrokerRequestConverter. The
 * body is a JSON object with one key, "eTicketNumber", mapped to the model's ticket id.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.ResendReceiptRequest;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class ResendReceiptRequestConverter extends BrokerRequestConverter<ResendReceiptRequest> {

    private static String TICKET_ID = "eTicketNumber";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    ResendReceiptRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        // The same JsonConverterUtils is handed to the parent and also kept here for the body
        // helpers.
        super(jsonConverterUtils, ResendReceiptRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Override
    protected ResendReceiptRequest convertBody(JSONObject jsonObject) throws JSONException {
        // Built with the no-argument constructor and a setter, so only the ticket id is set from
        // the body.
        final ResendReceiptRequest resendReceiptRequest = new ResendReceiptRequest();
        resendReceiptRequest.setTicketId(jsonConverterUtils.getString(jsonObject, TICKET_ID));
        return resendReceiptRequest;
    }

    @Override
    protected JSONObject convertBody(ResendReceiptRequest model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, TICKET_ID, model.getTicketId());
        return jsonObject;
    }
}
