/*
 * Converts TicketActivationSyncData, an activation start time plus geolocation data, to and from a
 * JSONObject with two keys, handing each field to JsonConverterUtils. The nested geolocation is
 * converted by its class type rather than field by field, so its JSON layout is not defined in
 * this converter.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.geolocation.GeolocationData;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketActivationSyncData;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts between JSONObject and {@link TicketActivationSyncData}.
 */
public class TicketActivationSyncDataConverter extends BaseConverter<TicketActivationSyncData> {

    /**
     * Reading and writing both use this key, so renaming it changes the format in both directions.
     */
    private static final String KEY_ACTIVATION_STARTS = "activationStart";
    private static final String KEY_GEOLOCATION = "geolocation";
    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /* package */ TicketActivationSyncDataConverter(
            @Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(TicketActivationSyncData.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected TicketActivationSyncData convertJSONObjectToModel(
            @Nonnull final JSONObject jsonObject) throws JSONException {

        // getLong yields a boxed Long, which is passed to the model without unboxing, so no
        // default value is substituted here.
        final Long activationStart = jsonConverterUtils.getLong(jsonObject, KEY_ACTIVATION_STARTS);
        // Passing GeolocationData.class tells the helper which type to build from the nested
        // object under the geolocation key.
        final GeolocationData geolocation =
                jsonConverterUtils.getJSONObject(jsonObject,
                                                 KEY_GEOLOCATION,
                                                 GeolocationData.class);

        return new TicketActivationSyncData(activationStart, geolocation);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final TicketActivationSyncData model)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putLong(jsonObject, KEY_ACTIVATION_STARTS, model.getActivationStart());
        // The geolocation model is passed whole, and the helper turns it into the nested JSON
        // object.
        jsonConverterUtils.putJSONObject(jsonObject, KEY_GEOLOCATION, model.getGeolocation());
        return jsonObject;
    }
}
