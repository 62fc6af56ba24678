/*
 * Static helpers that convert Java lists, maps and dates to and from org.json values and read
 * optional fields from JSON input. The OrNull readers check only that the key or index is present
 * and then call the strict org.json getters. A present value of the wrong type therefore still
 * throws JSONException instead of returning null.
 */
package com.talrovo.cordova;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    /**
     * Each key's list becomes a JSON array under that key, and a null list becomes an empty array.
     */
    public static JSONObject mapToJsonObject(final Map<String, List<String>> map) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        for (final Map.Entry<String, List<String>> entry : map.entrySet()) {
            jsonObject.put(entry.getKey(), arrayToJsonArray(entry.getValue()));
        }
        return jsonObject;
    }

    public static long dateToLong(final Date date) {
        // Returns milliseconds since the epoch; a null date throws NullPointerException.
        return date.getTime();
    }

    public static <T> JSONArray arrayToJsonArray(final List<T> array) {
        final JSONArray jsonArray = new JSONArray();
        if (array != null) {
            for (final T item : array) {
                jsonArray.put(item);
            }
        }
        return jsonArray;
    }

    public static List<String> jsonArrayToList(final JSONArray jsonArray) throws JSONException {
        final List<String> stringList = new ArrayList<String>();
        if (jsonArray != null) {
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                stringList.add(jsonArray.get(i).toString());
            }
        }
        return stringList;
    }

    public static String getStringOrNull(final JSONArray jsonArray, final int index) throws JSONException {
        // isNull is true both for a JSON null and for an index past the end, so both cases return
        // null.
        return jsonArray.isNull(index) ? null : jsonArray.getString(index);
    }

    public static String getStringOrNull(final JSONObject jsonObject, final String name) throws JSONException {
        return jsonObject.has(name) ? jsonObject.getString(name) : null;
    }

    public static Integer getIntOrNull(final JSONObject jsonObject, final String name) throws JSONException {
        return jsonObject.has(name) ? jsonObject.getInt(name) : null;
    }

    public static Boolean getBooleanOrNull(final JSONObject jsonObject, final String name) throws JSONException {
        return jsonObject.has(name) ? jsonObject.getBoolean(name) : null;
    }

    /**
     * Unlike getBooleanOrNull, an absent key gives false here instead of null.
     */
    public static Boolean getBooleanOrFalse(final JSONObject jsonObject, final String name) throws JSONException {
        return jsonObject.has(name) ? jsonObject.getBoolean(name) : false;
    }

    public static Date getDateOrNull(final JSONObject jsonObject, final String name) throws JSONException {
        // The stored number is read as epoch milliseconds, the reverse of dateToLong.
        return jsonObject.has(name) ? new Date(jsonObject.getLong(name)) : null;
    }

}
