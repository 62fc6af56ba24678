/*
 * Maps a StationInternal to and from a JSON object field by field: an integer id, five strings,
 * BigDecimal coordinates, two booleans and a nested object of external ids. Reading goes through
 * the model's Builder, which takes the id up front and the rest through setters. Writing emits the
 * same keys from the model's getters. Two package-visible helpers handle the external-id map so
 * that an absent map and an empty map stay distinct across a round trip.
 */
package com.belsavik.talrovo.sdk.converters.brand_data;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class StationInternalConverter extends BaseConverter<StationInternal> {

    /**
     * These keys are package-visible rather than private, so other classes in this package can use
     * the same key names.
     */
    static final String KEY_STATION_ID = "id";
    static final String KEY_NAME = "name";
    static final String KEY_SHORT_NAME = "shortName";
    static final String KEY_LONG_NAME = "longName";
    static final String KEY_LAT = "lat";
    static final String KEY_LON = "lon";
    static final String KEY_ZONE_ID = "zoneId";
    static final String KEY_SUB_BRAND = "subBrand";
    static final String KEY_HIDDEN = "hidden";
    static final String KEY_IMPORTANT = "important";
    static final String KEY_EXTERNAL_IDS = "externalIds";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    StationInternalConverter(@Nonnull JsonConverterUtils JsonConverterUtils) {
        super(StationInternal.class);
        this.jsonConverterUtils = JsonConverterUtils;
    }

    @Nonnull
    @Override
    protected StationInternal convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
        throws JSONException {

        // The Builder's constructor requires the station id, so the id is read first and every
        // other field is set afterwards through setters.
        final StationInternal.Builder builder = new StationInternal.Builder(jsonConverterUtils
            .getInteger(jsonObject, KEY_STATION_ID));
        builder.setName(jsonConverterUtils.getString(jsonObject, KEY_NAME));
        builder.setShortName(jsonConverterUtils.getString(jsonObject, KEY_SHORT_NAME));
        builder.setLongName(jsonConverterUtils.getString(jsonObject, KEY_LONG_NAME));
        builder.setZoneId(jsonConverterUtils.getString(jsonObject, KEY_ZONE_ID));
        builder.setSubBrand(jsonConverterUtils.getString(jsonObject, KEY_SUB_BRAND));
        builder.setLat(jsonConverterUtils.getBigDecimal(jsonObject, KEY_LAT));
        builder.setLon(jsonConverterUtils.getBigDecimal(jsonObject, KEY_LON));
        builder.setHidden(jsonConverterUtils.getBoolean(jsonObject, KEY_HIDDEN));
        builder.setImportant(jsonConverterUtils.getBoolean(jsonObject, KEY_IMPORTANT));
        builder.setExternalIds(getMapOfExternalStationId(jsonObject, KEY_EXTERNAL_IDS));

        return builder.build();
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final StationInternal station)
        throws JSONException {
        final JSONObject jsonStation = new JSONObject();

        jsonConverterUtils.putInteger(jsonStation, KEY_STATION_ID, station.getStationId());
        jsonConverterUtils.putString(jsonStation, KEY_NAME, station.getName());
        jsonConverterUtils.putString(jsonStation, KEY_SHORT_NAME, station.getShortName());
        jsonConverterUtils.putString(jsonStation, KEY_LONG_NAME, station.getLongName());
        jsonConverterUtils.putString(jsonStation, KEY_ZONE_ID, station.getZoneId());
        jsonConverterUtils.putString(jsonStation, KEY_SUB_BRAND, station.getSubBrand());
        jsonConverterUtils.putBigDecimal(jsonStation, KEY_LAT, station.getLat());
        jsonConverterUtils.putBigDecimal(jsonStation, KEY_LON, station.getLon());
        jsonConverterUtils.putBoolean(jsonStation, KEY_HIDDEN, station.isHidden());
        jsonConverterUtils.putBoolean(jsonStation, KEY_IMPORTANT, station.isImportant());
        putMapOfExternalStationId(jsonStation, KEY_EXTERNAL_IDS, station.getExternalIds());

        return jsonStation;
    }

    @Nullable
    Map<String, String> getMapOfExternalStationId(@Nonnull final JSONObject jsonObject,
        @Nonnull final String objectName) throws JSONException {
        // isNull is true both when the key is missing and when it holds JSON null, so either case
        // yields null instead of an empty map. Any other non-object value makes getJSONObject
        // throw JSONException.
        if (jsonObject.isNull(objectName)) {
            return null;
        }
        final JSONObject jsonMap = jsonObject
            .getJSONObject(objectName);
        final Map<String, String> mapOfExternalStationId = new HashMap<>();
        final Iterator<String> keys = jsonMap.keys();
        // Only string values are kept and others are skipped silently; for example
        // {"a":"x","b":5,"c":null} gives {a=x}. An empty object gives an empty map, not null.
        while (keys.hasNext()) {
            final String key = keys.next();
            final Object value = jsonMap.get(key);
            if (value instanceof String) {
                mapOfExternalStationId.put(key, (String) value);
            }
        }

        return mapOfExternalStationId;
    }

    void putMapOfExternalStationId(@Nonnull final JSONObject jsonObject,
        @Nonnull final String objectName,
        @Nullable final Map<String, String> mapOfExternalStationId) throws JSONException {
        // A null map is written as an explicit JSON null rather than omitting the key.
        // getMapOfExternalStationId reads that back as null, so null round-trips to null.
        if (mapOfExternalStationId == null) {
            jsonObject.put(objectName, JSONObject.NULL);
        } else {
            // A non-null map, even an empty one, becomes a nested object; for example {a=x} gives
            // {"a":"x"}, which reads back as the same map.
            jsonObject.put(objectName, new JSONObject(mapOfExternalStationId));
        }
    }

}
