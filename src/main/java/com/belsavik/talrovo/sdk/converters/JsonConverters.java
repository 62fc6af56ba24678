package com.belsavik.talrovo.sdk.converters;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The registry of converters by the model class each one handles. It starts empty and is filled
 * once every converter has been built; when two converters handle the same model, the first one
 * given is kept.
 */
public class JsonConverters {

    @Nonnull
    private final Map<Class<?>, BaseConverter<?>> converters = new HashMap<>();

    void setConverters(@Nonnull final List<BaseConverter<?>> converterList) {
        // Clearing first means each call replaces the whole registry instead of adding to it.
        converters.clear();
        for (final BaseConverter<?> converter : converterList) {
            // putIfAbsent keeps the first converter given for a model class and drops any later
            // ones for the same class.
            converters.putIfAbsent(converter.getModelClass(), converter);
        }
    }

    @Nullable
    @SuppressWarnings("unchecked")
    <T> BaseConverter<T> get(@Nonnull final Class<T> modelClass) {
        return (BaseConverter<T>) converters.get(modelClass);
    }
}
