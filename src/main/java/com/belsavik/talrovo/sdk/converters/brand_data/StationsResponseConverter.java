/*
 * Converts a StationsResponse to and from a JSON object holding two arrays, stations and lines,
 * and hands each array to JsonConverterUtils along with its element class. The element types,
 * StationInternal and Line, match converters that BrandDataConvertersProvider registers in the
 * same list as this one.
 */
package com.belsavik.talrovo.sdk.converters.brand_data;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.brand_data.Line;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationsResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class StationsResponseConverter extends BaseConverter<StationsResponse> {

    private static final String STATIONS = "stations";
    private static final String LINES = "lines";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    StationsResponseConverter(@Nonnull JsonConverterUtils jsonConverterUtils) {
        super(StationsResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected StationsResponse convertJSONObjectToModel(@Nonnull JSONObject jsonObject)
        throws JSONException {
        // Arguments follow the StationsResponse constructor order, stations then lines, and each
        // array is read from its own key with its element class.
        return new StationsResponse(
            jsonConverterUtils.getJSONArray(jsonObject, STATIONS, StationInternal.class),
            jsonConverterUtils.getJSONArray(jsonObject, LINES, Line.class)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull StationsResponse model)
        throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Writes the same two keys that convertJSONObjectToModel reads, so a converted response
        // can be read back into a StationsResponse.
        jsonConverterUtils.putJSONArray(jsonObject, STATIONS, model.getStations());
        jsonConverterUtils.putJSONArray(jsonObject, LINES, model.getLines());
        return jsonObject;
    }

}
