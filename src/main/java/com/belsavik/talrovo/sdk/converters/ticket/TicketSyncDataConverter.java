/*
 * Maps a ticket sync record to and from a JSON object with five keys: two arrays (activation
 * starts as Long values and activation entries), two strings and an integer use count. Both
 * directions go through the shared JsonConverterUtils helper and use the same key constants, so
 * the read side and the write side stay symmetric. The model class is handed to the base class in
 * the constructor.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketActivationSyncData;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncData;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketSyncDataConverter extends BaseConverter<TicketSyncData> {

    /**
     * Wire key names. Each is used by both conversion methods, so changing one changes both what
     * is read and what is written.
     */
    private static final String ACTIVATION_STARTS = "activationStarts";
    private static final String ACTIVATIONS = "activations";
    private static final String E_TICKET_NUMBER = "eTicketNumber";
    private static final String STATE = "state";
    private static final String USES = "uses";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * The constructor is package-private, so only code in this package can create the converter.
     */
    TicketSyncDataConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(TicketSyncData.class);

        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected TicketSyncData convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // The arguments are positional. eTicketNumber and state are both strings, so swapping them
        // still compiles but stores each value in the other field.
        return new TicketSyncData(
                jsonConverterUtils.getJSONArray(jsonObject, ACTIVATION_STARTS, Long.class),
                jsonConverterUtils.getJSONArray(jsonObject, ACTIVATIONS, TicketActivationSyncData.class),
                jsonConverterUtils.getString(jsonObject, E_TICKET_NUMBER),
                jsonConverterUtils.getString(jsonObject, STATE),
                jsonConverterUtils.getInteger(jsonObject, USES)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final TicketSyncData model) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonConverterUtils.putJSONArray(jsonObject, ACTIVATION_STARTS, model.getActivationStarts());
        jsonConverterUtils.putJSONArray(jsonObject, ACTIVATIONS, model.getActivations());
        jsonConverterUtils.putString(jsonObject, E_TICKET_NUMBER, model.geteTicketNumber());
        jsonConverterUtils.putString(jsonObject, STATE, model.getState());
        jsonConverterUtils.putInteger(jsonObject, USES, model.getUses());

        return jsonObject;
    }

}
