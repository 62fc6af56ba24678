/*
 * Finds the converter for a model class in the JsonConverters registry and delegates to it. It
 * handles both text and JSONObject forms, in both directions. The registry is queried on every
 * call, so conversions only succeed after it has been filled.
 */
package com.belsavik.talrovo.sdk.converters;

import org.json.JSONException;
import org.json.JSONObject;

import javax.annotation.Nonnull;

/**
 * Converts models to JSON text and back, through the converter registered for the model's class.
 * A model with no registered converter, or text that does not fit the model, gives a
 * JSONException.
 */
public class JsonConverter {

    @Nonnull
    private final JsonConverters converters;

    public JsonConverter(@Nonnull final JsonConverters converters) {
        this.converters = converters;
    }

    @Nonnull
    public <T> T convert(@Nonnull final String json, @Nonnull final Class<T> modelClass)
            throws JSONException {
        return getConverter(modelClass).convert(json);
    }

    /**
     * The converter is chosen by the model's runtime class. A subclass with no converter of its
     * own fails, even when its parent has one.
     */
    @Nonnull
    public <T> String convert(@Nonnull final T model) throws JSONException {
        return getConverter(modelClassOf(model)).convert(model);
    }

    @Nonnull
    public <T> T convertJSONObjectToModel(@Nonnull final JSONObject jsonObject,
                                          @Nonnull final Class<T> modelClass)
            throws JSONException {
        return getConverter(modelClass).convertJSONObjectToModel(jsonObject);
    }

    @Nonnull
    public <T> JSONObject convertModelToJSONObject(@Nonnull final T model) throws JSONException {
        return getConverter(modelClassOf(model)).convertModelToJSONObject(model);
    }

    /**
     * getClass yields a Class of some subtype of T. The cast lets that exact class be the lookup
     * key.
     */
    @Nonnull
    @SuppressWarnings("unchecked")
    private static <T> Class<T> modelClassOf(@Nonnull final T model) {
        return (Class<T>) model.getClass();
    }

    @Nonnull
    private <T> BaseConverter<T> getConverter(@Nonnull final Class<T> modelClass)
            throws JSONException {
        // The registry returns null for an unregistered class.
        final BaseConverter<T> converter = converters.get(modelClass);
        if (converter == null) {
            // Turning the missing converter into a JSONException means callers deal with a single
            // failure type for both missing converters and bad JSON.
            throw new JSONException("No JSON converter registered for " + modelClass.getName());
        }
        return converter;
    }
}
