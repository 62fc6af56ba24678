/*
 * Turns a ticket JSON object into a RawTicket that carries the whole incoming object alongside its
 * "id" string and nested "activationDetails". Turning it back hands out the JSON held by the
 * model.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicket;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class RawTicketConverter extends BaseConverter<RawTicket> {

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    RawTicketConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(RawTicket.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected RawTicket convertJSONObjectToModel(
            @Nonnull final JSONObject jsonObject) throws JSONException {
        // Only id and activationDetails are parsed into typed values. The full jsonObject is
        // passed as the third argument, so nothing else in it needs a typed field here.
        return new RawTicket(
                jsonConverterUtils.getString(jsonObject, "id"),
                jsonConverterUtils.getJSONObject(jsonObject, "activationDetails", ActivationDetails.class),
                jsonObject
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final RawTicket model) throws JSONException {
        // No new object is built. The output is the JSON held by the model rather than something
        // assembled from the model's other getters.
        return model.getTicketJSON();
    }
}
