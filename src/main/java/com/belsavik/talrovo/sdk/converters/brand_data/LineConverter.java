/*
 * Converts a transit line between its JSON object and the Line model, in both directions. Reading
 * hands the required id and name to the Line builder and fills the other fields through the shared
 * JsonConverterUtils. Writing puts every field back under the same key constants, so both methods
 * must change together.
 */
package com.belsavik.talrovo.sdk.converters.brand_data;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.brand_data.Line;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps a line: its id and name, the internal ids of the stations on it, and its flags.
 */
public class LineConverter extends BaseConverter<Line> {

    /**
     * The keys are package-visible rather than private, so other classes in this package can read
     * the same names. Changing a value changes the JSON key for both reading and writing.
     */
    static final String KEY_ID = "id";
    static final String KEY_NAME = "name";
    static final String KEY_STATIONS = "stations";
    static final String KEY_SUB_BRAND = "subBrand";
    static final String KEY_IGNORE_FOR_REACHABILITY = "ignoreForReachability";
    static final String KEY_VIRTUAL_LINE = "virtualLine";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * The constructor is package-private, so only code in this package can create this converter.
     * Passing Line.class to the base class ties this converter to that model.
     */
    LineConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(Line.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Line convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // id and name are required by the Builder; the rest may be missing.
        return new Line.Builder(jsonObject.getInt(KEY_ID), jsonObject.getString(KEY_NAME))
                .setStations(jsonConverterUtils.getJSONArray(jsonObject, KEY_STATIONS, Integer.class))
                .setSubBrand(jsonConverterUtils.getString(jsonObject, KEY_SUB_BRAND))
                .setIgnoreForReachability(jsonConverterUtils.getBoolean(jsonObject, KEY_IGNORE_FOR_REACHABILITY))
                .setVirtualLine(jsonConverterUtils.getBoolean(jsonObject, KEY_VIRTUAL_LINE))
                .build();
    }

    /**
     * Writes id and name with the same helpers as the optional fields. Stations are written from
     * the list of ints that reading produced, so a read followed by a write uses the same keys.
     */
    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Line line) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putInteger(jsonObject, KEY_ID, line.getId());
        jsonConverterUtils.putString(jsonObject, KEY_NAME, line.getName());
        jsonConverterUtils.putJSONArray(jsonObject, KEY_STATIONS, line.getStations());
        jsonConverterUtils.putString(jsonObject, KEY_SUB_BRAND, line.getSubBrand());
        jsonConverterUtils.putBoolean(jsonObject, KEY_IGNORE_FOR_REACHABILITY, line.isIgnoreForReachability());
        jsonConverterUtils.putBoolean(jsonObject, KEY_VIRTUAL_LINE, line.isVirtualLine());
        return jsonObject;
    }
}
