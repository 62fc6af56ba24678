package com.belsavik.talrovo.sdk.converters.common;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Provides the converters of the models shared by several domains.
 */
public class CommonConvertersProvider {

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * The same utils instance is handed to every converter that provide() builds.
     */
    public CommonConvertersProvider(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Returns a new list on every call.
     */
    public List<BaseConverter<?>> provide() {
        // Each call builds new converter instances, so two callers never get the same converter
        // objects from this provider.
        final List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new MoneyConverter(jsonConverterUtils));
        converters.add(new TextBlockConverter(jsonConverterUtils));
        return converters;
    }
}
