/*
 * Converts between JSON strings and one model type: a string is parsed into a JSONObject and
 * passed to the subclass hook, and a model goes through the other hook and is serialized with
 * toString.
 */
package com.belsavik.talrovo.sdk.converters;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseConverter<T> {

    /**
     * Held because T is erased at runtime, this class object is the only record of which model
     * type the converter handles.
     */
    @Nonnull
    private final Class<T> modelClass;

    protected BaseConverter(@Nonnull final Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    @Nonnull
    public T convert(@Nonnull final String string) throws JSONException {
        final JSONObject jsonObject = new JSONObject(string);
        return convertJSONObjectToModel(jsonObject);
    }

    @Nonnull
    public String convert(@Nonnull final T model) throws JSONException {
        final JSONObject jsonObject = convertModelToJSONObject(model);
        return jsonObject.toString();
    }

    @Nonnull
    protected abstract T convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException;

    @Nonnull
    protected abstract JSONObject convertModelToJSONObject(@Nonnull final T model)
            throws JSONException;

    @Nonnull
    Class<T> getModelClass() {
        return modelClass;
    }
}
