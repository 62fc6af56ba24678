/*
 * Converts brand-data stations, singly or as a list, into JSON objects with one key per station
 * property. The list form calls the single form for each element. A null list gives an empty array
 * and a null station gives null.
 */
package com.talrovo.cordova.mappers.branddata;

import com.belsavik.talrovo.sdk.models.brand_data.Station;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationMapper {

    public static JSONArray toJson(List<Station> stations) throws JSONException {
        JSONArray jStations = new JSONArray();
        if (stations != null) {
            for (Station station : stations) {
                // A null station maps to null and is appended as a null entry, so the array
                // matches the input list position for position.
                jStations.put(toJson(station));
            }
        }
        return jStations;
    }

    public static JSONObject toJson(Station station) throws JSONException {
        if (station == null) {
            return null;
        }
        JSONObject obj = new JSONObject();
        // A null id, name, zone or sub-brand leaves that key absent rather than writing JSON null,
        // since org.json's put removes a key given a null value.
        obj.put("stationId", station.getStationId());
        obj.put("name", station.getName());
        obj.put("shortName", station.getShortName());
        obj.put("longName", station.getLongName());
        obj.put("zoneId", station.getZoneId());
        obj.put("lat", station.getLat());
        obj.put("lon", station.getLon());
        obj.put("hidden", station.isHidden());
        obj.put("important", station.isImportant());
        obj.put("subBrand", station.getSubBrand());
        return obj;
    }

}
