/*
 * Converts a ticket's critical activation state to and from a compact JSONObject with short key
 * names, holding an activation count and two timestamps. Reading passes the three values straight
 * to the model constructor. Writing puts them back from the getters under the same keys.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.CriticalTicketDetails;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts JSON into CriticalTicketDetails models and vice-versa.
 */
public class CriticalTicketDetailsConverter extends BaseConverter<CriticalTicketDetails> {

    /**
     * These short strings are the exact field names matched on read and emitted on write. Changing
     * one would leave objects written before the change unreadable under the new key.
     */
    private static final String KEY_ACTIVATION_START_TIMESTAMP = "ast";
    private static final String KEY_ACTIVATIONS_COUNT = "ac";
    private static final String KEY_FIRST_ACTIVATION_TIMESTAMP = "fat";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    CriticalTicketDetailsConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(CriticalTicketDetails.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected CriticalTicketDetails convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // The constructor takes the count first and then the two timestamps, which are both longs.
        // Swapping the two timestamp arguments would compile but exchange their values.
        return new CriticalTicketDetails(
                jsonConverterUtils.getInteger(json, KEY_ACTIVATIONS_COUNT),
                jsonConverterUtils.getLong(json, KEY_ACTIVATION_START_TIMESTAMP),
                jsonConverterUtils.getLong(json, KEY_FIRST_ACTIVATION_TIMESTAMP)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final CriticalTicketDetails model) throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putInteger(json, KEY_ACTIVATIONS_COUNT, model.getActivationsCount());
        jsonConverterUtils.putLong(json, KEY_ACTIVATION_START_TIMESTAMP, model.getActivationStartTimestamp());
        jsonConverterUtils.putLong(json, KEY_FIRST_ACTIVATION_TIMESTAMP, model.getFirstActivationTimestamp());
        return json;
    }

}
