/*
 * Supplies the typed field readers and writers that JSON converters use, treating a missing key
 * and an explicit JSON null the same on read, both giving Java null or the caller's default, and
 * writing Java null as an explicit JSONObject.NULL. Nested models and lists of models go through
 * the JsonConverter, while String, Boolean, Long, Double and Integer list elements are stored as
 * raw JSON values. Dates are written as epoch milliseconds, and ISO timestamp strings pass through
 * the TimestampConverter, whose failures surface as JSONException.
 */
package com.belsavik.talrovo.sdk.converters;

import com.belsavik.talrovo.sdk.platform.storage.Result;
import com.belsavik.talrovo.sdk.platform.time.TimestampConverter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverterUtils {

    @Nonnull
    private final TimestampConverter timestampConverter;
    /**
     * Used for every nested object and every list element outside the five raw types.
     */
    @Nonnull
    private final JsonConverter jsonConverter;

    public JsonConverterUtils(
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final TimestampConverter timestampConverter) {
        this.jsonConverter = jsonConverter;
        this.timestampConverter = timestampConverter;
    }

    @Nullable
    public String getString(@Nonnull final JSONObject jsonObject, @Nonnull final String key)
            throws JSONException {
        // isNull is true both for an absent key and for JSONObject.NULL, so {} and {"k":null} both
        // return null here.
        if (!jsonObject.isNull(key)) {
            return jsonObject.getString(key);
        } else {
            return null;
        }
    }

    public void putString(@Nonnull final JSONObject jsonObject,
            @Nonnull final String key,
            @Nullable final String value) throws JSONException {
        putObject(jsonObject, key, value);
    }

    @Nullable
    public Double getDouble(@Nonnull final JSONObject jsonObject, @Nonnull final String key)
            throws JSONException {
        if (!jsonObject.isNull(key)) {
            return jsonObject.getDouble(key);
        } else {
            return null;
        }
    }

    public void putDouble(@Nonnull final JSONObject jsonObject,
            @Nonnull final String key,
            @Nullable final Double value) throws JSONException {
        putObject(jsonObject, key, value);
    }

    @Nullable
    public Integer getInteger(@Nonnull final JSONObject jsonObject, @Nonnull final String key)
            throws JSONException {
        if (!jsonObject.isNull(key)) {
            return jsonObject.getInt(key);
        } else {
            return null;
        }
    }

    /**
     * Unlike the nullable overload this never throws: optInt returns defaultValue when the key is
     * absent, null or not readable as a number, e.g. {"n":null} with default 5 gives 5.
     */
    public int getInteger(
            @Nonnull final JSONObject jsonObject,
            @Nonnull final String key,
            final int defaultValue) {
        return jsonObject.optInt(key, defaultValue);
    }

    public void putInteger(
            @Nonnull final JSONObject jsonObject,
            @Nonnull final String key,
            @Nullable final Integer value) throws JSONException {
        putObject(jsonObject, key, value);
    }

    @Nullable
    public Long getLong(@Nonnull final JSONObject jsonObject, @Nonnull final String key)
            throws JSONException {
        if (!jsonObject.isNull(key)) {
            return jsonObject.getLong(key);
        } else {
            return null;
        }
    }

    /**
     * Same contract as the int variant: absent, null or non-numeric values yield defaultValue
     * instead of an exception.
     */
    public long getLong(
            @Nonnull final JSONObject jsonObject,
            @Nonnull final String key,
            final long defaultValue) {
        return jsonObject.optLong(key, defaultValue);
    }

    public void putLong(
            @Nonnull final JSONObject jsonObject,
            @Nonnull final String key,
            @Nullable final Long value) throws JSONException {
        putObject(jsonObject, key, value);
    }

    @Nullable
    public Boolean getBoolean(@Nonnull final JSONObject jsonObject, @Nonnull final String key)
            throws JSONException {
        if (!jsonObject.isNull(key)) {
            return jsonObject.getBoolean(key);
        } else {
            return null;
        }
    }

    public void putBoolean(
            @Nonnull final JSONObject jsonObject,
            @Nonnull final String key,
            @Nullable final Boolean value) throws JSONException {
        putObject(jsonObject, key, value);
    }

    public void putBigDecimal(@Nonnull final JSONObject jsonObject,
            @Nonnull final String key,
            @Nullable final BigDecimal value)
            throws JSONException {
        // The BigDecimal object itself is stored; the reader below recovers it through a double.
        putObject(jsonObject, key, value);
    }

    @Nullable
    public BigDecimal getBigDecimal(@Nonnull final JSONObject jsonObject,
            @Nonnull final String key)
            throws JSONException {
        if (!jsonObject.isNull(key)) {
            // The value is read as a double first, so it carries at most double precision;
            // BigDecimal.valueOf then uses the double's shortest decimal form, so 0.1 comes back
            // as 0.1 rather than the long binary expansion.
            return BigDecimal.valueOf(jsonObject.getDouble(key));
        } else {
            return null;
        }
    }

    @Nullable
    public Date getDate(@Nonnull final JSONObject jsonObject, @Nonnull final String key)
            throws JSONException {
        if (!jsonObject.isNull(key)) {
            // The value is epoch milliseconds, the same unit putDate writes with getTime, e.g.
            // 1000 becomes one second after the epoch.
            return new Date(jsonObject.getLong(key));
        } else {
            return null;
        }
    }

    public void putDate(
            @Nonnull final JSONObject jsonObject,
            @Nonnull final String key,
            @Nullable final Date value) throws JSONException {
        if (value == null) {
            putObject(jsonObject, key, null);
        } else {
            putObject(jsonObject, key, value.getTime());
        }
    }

    private void putObject(@Nonnull final JSONObject jsonObject,
            @Nonnull final String key,
            @Nullable final Object value)
            throws JSONException {
        if (value == null) {
            // org.json's put removes the key when given null, so JSONObject.NULL is stored
            // instead; this keeps the key present as an explicit null, which the getters read back
            // as null.
            jsonObject.put(key, JSONObject.NULL);
        } else {
            jsonObject.put(key, value);
        }
    }


    @Nullable
    public <T> T getJSONObject(@Nonnull final JSONObject jsonObject, @Nonnull final String key,
            @Nonnull final Class<T> clazz)
            throws JSONException {
        if (jsonObject.isNull(key)) {
            return null;
        }

        // The class token picks the target model; a present value that is not a JSON object makes
        // getJSONObject throw.
        return jsonConverter.convertJSONObjectToModel(jsonObject.getJSONObject(key), clazz);
    }

    public <T> void putJSONObject(@Nonnull final JSONObject jsonObject,
            @Nonnull final String key,
            @Nullable final T value) throws JSONException {
        // Only non-null models go to the converter; null becomes JSONObject.NULL through
        // putObject.
        putObject(jsonObject, key,
                value == null ?
                        null :
                        jsonConverter.convertModelToJSONObject(value));
    }

    @Nullable
    public <T> List<T> getJSONArray(@Nonnull final JSONObject jsonObject, @Nonnull final String key,
            @Nonnull final Class<T> clazz)
            throws JSONException {
        return getJSONArray(jsonObject, key, clazz, null);
    }

    @Nullable
    public <T> List<T> getJSONArray(@Nonnull final JSONObject jsonObject, @Nonnull final String key,
            @Nonnull final Class<T> clazz, @Nullable final List<T> defaultValue)
            throws JSONException {
        // Only an absent or null key falls back to defaultValue; an empty array still yields an
        // empty list, e.g. {"a":[]} returns [] even when defaultValue is non-null.
        if (jsonObject.isNull(key)) {
            return defaultValue;
        }

        return convertJSONArrayToList(jsonObject.getJSONArray(key), clazz);
    }

    public <T> void putJSONArray(@Nonnull final JSONObject jsonObject,
            @Nonnull final String key,
            @Nullable final List<T> value) throws JSONException {
        // A null list comes back null from convertListToJSONArray and is then written as
        // JSONObject.NULL.
        putObject(jsonObject, key, convertListToJSONArray(value));
    }

    @Nullable
    public <T> List<List<T>> getNestedJSONArray(@Nonnull final JSONObject jsonObject,
            @Nonnull
            final String key,
            @Nonnull final Class<T> clazz)
            throws JSONException {
        if (jsonObject.isNull(key)) {
            return null;
        }

        // Each outer element must itself be an array; a null or non-array element makes
        // getJSONArray throw rather than yield a null inner list.
        final JSONArray jsonArray = jsonObject.getJSONArray(key);
        List<List<T>> outer = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            outer.add(convertJSONArrayToList(jsonArray.getJSONArray(i), clazz));
        }

        return outer;
    }

    public <T> void putNestedJSONArray(@Nonnull final JSONObject jsonObject,
            @Nonnull final String key,
            @Nullable final List<List<T>> value)
            throws JSONException {
        if (value == null) {
            putObject(jsonObject, key, null);
            return;
        }

        // Each inner list is converted with the same element rules as putJSONArray.
        final JSONArray outerJSON = new JSONArray();
        for (int i = 0; i < value.size(); i++) {
            JSONArray jsonArray = convertListToJSONArray(value.get(i));
            outerJSON.put(jsonArray);
        }

        putObject(jsonObject, key, outerJSON);
    }

    @Nonnull
    private <T> List<T> convertJSONArrayToList(@Nonnull final JSONArray jsonArray,
            @Nonnull
            final Class<T> clazz) throws JSONException {
        // The element handling is chosen from clazz, not from each element: for the five raw types
        // getPrimitive reads the value, otherwise each element must be a JSON object for
        // JsonConverter. JSON nulls become null entries so positions are kept, e.g. ["a",null]
        // with String.class gives the two-entry list ["a", null].
        final List<T> objects = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            T object = null;

            if (jsonArray.get(i).equals(JSONObject.NULL)) {
                object = null;
            } else if (needsToBeConverted(clazz)) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                object = jsonConverter.convertJSONObjectToModel(jsonObject, clazz);
            } else {
                object = getPrimitive(jsonArray, i, clazz);
            }

            objects.add(object);
        }

        return objects;
    }

    @Nullable
    private <T> JSONArray convertListToJSONArray(@Nullable final List<T> objects)
            throws JSONException {
        if (objects == null) {
            return null;
        }

        final JSONArray jsonArray = new JSONArray();

        // On write the choice is made per element from its runtime class, so a list may mix raw
        // values and models; null elements are written as JSONObject.NULL to keep positions.
        for (T object : objects) {
            if (object == null) {
                jsonArray.put(JSONObject.NULL);
            } else if (needsToBeConverted(object.getClass())) {
                jsonArray.put(jsonConverter.convertModelToJSONObject(object));
            } else {
                jsonArray.put(object);
            }
        }

        return jsonArray;
    }

    // The casts in this method are guarded by the class checks, so suppress the warning
    @SuppressWarnings("unchecked")
    @Nonnull
    private <T> T getPrimitive(@Nonnull final JSONArray jsonArray,
            final int index,
            @Nonnull final Class<T> clazz)
            throws JSONException {
        // The five branches match the types excluded in needsToBeConverted; getString, getInt and
        // the others throw JSONException when the element cannot be read as that type.
        if (String.class.isAssignableFrom(clazz)) {
            return (T) jsonArray.getString(index);
        } else if (Boolean.class.isAssignableFrom(clazz)) {
            return (T) (Boolean) jsonArray.getBoolean(index);
        } else if (Long.class.isAssignableFrom(clazz)) {
            return (T) (Long) jsonArray.getLong(index);
        } else if (Double.class.isAssignableFrom(clazz)) {
            return (T) (Double) jsonArray.getDouble(index);
        } else if (Integer.class.isAssignableFrom(clazz)) {
            return (T) (Integer) jsonArray.getInt(index);
        } else {
            throw new JSONException(
                    "Failed parsing item at position " + index + " in this JSONArray:"
                            + jsonArray.toString());
        }
    }

    /**
     * Defines which types are stored as raw JSON values; any other class, Float and Short
     * included, is routed through JsonConverter, so adding a raw type means changing this method
     * and getPrimitive together.
     */
    private boolean needsToBeConverted(@Nonnull final Class clazz) {
        return !String.class.isAssignableFrom(clazz)
                && !Boolean.class.isAssignableFrom(clazz)
                && !Long.class.isAssignableFrom(clazz)
                && !Double.class.isAssignableFrom(clazz)
                && !Integer.class.isAssignableFrom(clazz);
    }

    @Nullable
    public Long getDateFromISOTimestamp(@Nonnull final JSONObject jsonObject,
            @Nonnull final String key)
            throws JSONException {
        // The string is parsed by the TimestampConverter; a failed Result is rethrown as
        // JSONException carrying the failure description, so a bad timestamp fails like any other
        // malformed field.
        if (!jsonObject.isNull(key)) {
            String timestamp = jsonObject.getString(key);
            Result<Long> result = timestampConverter.convertTimestamp(timestamp);
            if (result.hasFailed()) {
                throw new JSONException(result.getFailure().getDescription());
            }
            return result.getSuccess();
        } else {
            return null;
        }
    }

    public void putDateAsISOTimestamp(
            @Nonnull final JSONObject jsonObject,
            @Nonnull final String key,
            @Nullable final Long epoch) throws JSONException {
        // A null epoch is written as an explicit JSON null; otherwise the converter's string form
        // of the epoch is stored.
        if (epoch == null) {
            putString(jsonObject, key, null);
        } else {
            putString(jsonObject, key, timestampConverter.convertTimestamp(epoch));
        }
    }
}
