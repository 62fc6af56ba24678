/*
 * Maps a GeolocationData model to a flat JSON object with the keys lat, lon, accuracy and
 * timestamp, and back again. Each field is read and written through the shared JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.geolocation;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.geolocation.GeolocationData;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter of GeolocationData model to and from JSON.
 * 
 */
public class GeolocationDataConverter extends BaseConverter<GeolocationData> {
    private static final String KEY_LAT = "lat";
    private static final String KEY_LON = "lon";
    private static final String KEY_ACCURACY = "accuracy";
    private static final String KEY_TIMESTAMP = "timestamp";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Create a new GeolocationDataConverter.
     * 
     * @param jsonConverterUtils Utils for converters.
     */
    GeolocationDataConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        // Hands the model class to BaseConverter; it is the same type as the generic argument.
        super(GeolocationData.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Override
    @Nonnull
    protected GeolocationData convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // Arguments go in as latitude, longitude, accuracy, then timestamp. The first three are
        // all doubles, so swapping two keys here would still compile and silently mix up the
        // values.
        return new GeolocationData(
                jsonConverterUtils.getDouble(jsonObject, KEY_LAT),
                jsonConverterUtils.getDouble(jsonObject, KEY_LON),
                jsonConverterUtils.getDouble(jsonObject, KEY_ACCURACY),
                jsonConverterUtils.getLong(jsonObject, KEY_TIMESTAMP));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final GeolocationData data)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        // For example, a model with latitude 52.1 and timestamp 1000 gets a lat entry of 52.1 and
        // a timestamp entry of 1000. These are the same keys convertJSONObjectToModel reads, so a
        // round trip keeps every field.
        jsonConverterUtils.putDouble(jsonObject, KEY_LAT, data.getLatitude());
        jsonConverterUtils.putDouble(jsonObject, KEY_LON, data.getLongitude());
        jsonConverterUtils.putDouble(jsonObject, KEY_ACCURACY, data.getAccuracy());
        jsonConverterUtils.putLong(jsonObject, KEY_TIMESTAMP, data.getTimestamp());

        return jsonObject;
    }

}
