/*
 * Maps a Station model to and from a flat JSONObject, reading and writing ten fields under the key
 * constants below through the shared JsonConverterUtils helper. Both directions use the same
 * constant for each field, so JSON written by convertModelToJSONObject has the key names that
 * convertJSONObjectToModel reads back.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts between JSONObject and {@link Station}.
 */
public class StationConverter extends BaseConverter<Station> {

    /**
     * These strings are the JSON key names, so changing one changes both how that field is parsed
     * and how it is written.
     */
    private static final String STATION_ID = "stationId";
    private static final String NAME = "name";
    private static final String SHORT_NAME = "shortName";
    private static final String LONG_NAME = "longName";
    private static final String ZONE_ID = "zoneId";
    private static final String SUB_BRAND = "subBrand";
    private static final String LAT = "lat";
    private static final String LON = "lon";
    private static final String HIDDEN = "hidden";
    private static final String IMPORTANT = "important";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /*package*/ StationConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        // Hands Station.class to BaseConverter; the constructor is package-private, so instances
        // come from code in this package such as TicketConvertersProvider.
        super(Station.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Station convertJSONObjectToModel(
            @Nonnull final JSONObject jsonObject) throws JSONException {
        // Arguments follow the Station constructor's parameter order, so any added or reordered
        // field must match that order here. Latitude and longitude are read as BigDecimal, and
        // both flags pass through Boolean.TRUE.equals, so a null from getBoolean becomes false
        // instead of being unboxed.
        return new Station(
                jsonConverterUtils.getInteger(jsonObject, STATION_ID),
                jsonConverterUtils.getString(jsonObject, NAME),
                jsonConverterUtils.getString(jsonObject, SHORT_NAME),
                jsonConverterUtils.getString(jsonObject, LONG_NAME),
                jsonConverterUtils.getString(jsonObject, ZONE_ID),
                jsonConverterUtils.getString(jsonObject, SUB_BRAND),
                jsonConverterUtils.getBigDecimal(jsonObject, LAT),
                jsonConverterUtils.getBigDecimal(jsonObject, LON),
                Boolean.TRUE.equals(jsonConverterUtils.getBoolean(jsonObject, HIDDEN)),
                Boolean.TRUE.equals(jsonConverterUtils.getBoolean(jsonObject, IMPORTANT))
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
            @Nonnull final Station station) throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        jsonConverterUtils.putInteger(jsonObject, STATION_ID, station.getStationId());
        jsonConverterUtils.putString(jsonObject, NAME, station.getName());
        jsonConverterUtils.putString(jsonObject, SHORT_NAME, station.getShortName());
        jsonConverterUtils.putString(jsonObject, LONG_NAME, station.getLongName());
        jsonConverterUtils.putString(jsonObject, ZONE_ID, station.getZoneId());
        jsonConverterUtils.putString(jsonObject, SUB_BRAND, station.getSubBrand());
        jsonConverterUtils.putBigDecimal(jsonObject, LAT, station.getLat());
        jsonConverterUtils.putBigDecimal(jsonObject, LON, station.getLon());
        jsonConverterUtils.putBoolean(jsonObject, HIDDEN, station.isHidden());
        jsonConverterUtils.putBoolean(jsonObject, IMPORTANT, station.isImportant());
        return jsonObject;
    }

}
