/*
 * Maps a route between JSON and the Route model. It holds integer origin and destination ids and
 * an array of integer via-station ids under "availableViaStationIds". The constructor-based
 * converters nearby pass values straight to a constructor, whereas parsing here builds an empty
 * Route and fills it through setters.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.Route;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteConverter extends BaseConverter<Route> {

    private static final String KEY_ORIGIN_ID = "originId";
    private static final String KEY_DESTINATION_ID = "destinationId";
    private static final String KEY_AVAILABLE_VIA_STATION_IDS = "availableViaStationIds";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    RouteConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(Route.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Route convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // A field added to Route needs its own setter call here and a matching put call below, or
        // it is neither read nor written.
        Route route = new Route();
        route.setOriginId(jsonConverterUtils.getInteger(jsonObject, KEY_ORIGIN_ID));
        route.setDestinationId(jsonConverterUtils.getInteger(jsonObject, KEY_DESTINATION_ID));
        // The array is read with Integer.class as the element type, matching the integer ids
        // written back by putJSONArray.
        route.setAvailableViaStationIds(
                jsonConverterUtils.getJSONArray(jsonObject, KEY_AVAILABLE_VIA_STATION_IDS, Integer.class));
        return route;
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Route model) throws JSONException {
        // The output holds exactly the three keys parsed above.
        final JSONObject jsonObject = new JSONObject();

        jsonConverterUtils.putInteger(jsonObject, KEY_ORIGIN_ID, model.getOriginId());
        jsonConverterUtils.putInteger(jsonObject, KEY_DESTINATION_ID, model.getDestinationId());
        jsonConverterUtils.putJSONArray(jsonObject, KEY_AVAILABLE_VIA_STATION_IDS, model.getAvailableViaStationIds());

        return jsonObject;
    }
}
