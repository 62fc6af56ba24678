/*
 * Converts TicketActivationExtraInfo to and from a JSON object with one field, which holds nested
 * geolocation data. The nested value goes through the JsonConverterUtils object helpers as a
 * GeolocationData, so its inner field layout is not defined in this class.
 */
package com.belsavik.talrovo.sdk.converters.ticket_activation;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.geolocation.GeolocationData;
import com.belsavik.talrovo.sdk.internal.models.ticket_activation.TicketActivationExtraInfo;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketActivationExtraInfoConverter extends BaseConverter<TicketActivationExtraInfo> {

    private static final String KEY_GEOLOCATION_DATA = "geolocationData";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    TicketActivationExtraInfoConverter(@Nonnull JsonConverterUtils jsonConverterUtils) {
        super(TicketActivationExtraInfo.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected TicketActivationExtraInfo convertJSONObjectToModel(
        @Nonnull JSONObject jsonObject) throws JSONException {
        // Passing GeolocationData.class lets the helper build a typed model from the inner JSON
        // object rather than return raw JSON.
        return new TicketActivationExtraInfo(
                jsonConverterUtils.getJSONObject(jsonObject, KEY_GEOLOCATION_DATA, GeolocationData.class)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
        @Nonnull TicketActivationExtraInfo ticketActivationExtraInfo) throws JSONException {
        // The result carries only the geolocationData key. Any new field on the model needs its
        // own key written here and a matching read in convertJSONObjectToModel.
        final JSONObject jsonObject = new JSONObject();

        jsonConverterUtils.putJSONObject(jsonObject,
            KEY_GEOLOCATION_DATA, ticketActivationExtraInfo.getGeolocationData()
        );

        return jsonObject;
    }
}
