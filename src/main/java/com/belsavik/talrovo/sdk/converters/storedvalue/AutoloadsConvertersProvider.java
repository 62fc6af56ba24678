/*
 * Builds the list of autoload converters, all sharing the one JsonConverterUtils given at
 * construction. The converters' constructors are package-private, so code outside this package
 * cannot build them directly and gets them through provide instead.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Provides converters specific to Autoloads.
 */
public class AutoloadsConvertersProvider {

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public AutoloadsConvertersProvider(
            @Nonnull final JsonConverterUtils jsonConverterUtils) {

        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Provides a list of converters specific to Autoloads.
     *
     * @return The collection of converters.
     */
    public List<BaseConverter<?>> provide() {
        // Each call builds new converter instances in a new list, so a caller changing the
        // returned list does not affect later calls.
        final ArrayList<BaseConverter<?>> converters = new ArrayList<>();

        converters.add(new CreateAutoloadRequestConverter(jsonConverterUtils));
        converters.add(new AutoloadInternalConverter(jsonConverterUtils));
        converters.add(new GetAutoloadsResponseConverter(jsonConverterUtils));
        converters.add(new AutoloadThresholdRestrictionsConverter(jsonConverterUtils));
        converters.add(new AutoloadAmountRestrictionsConverter(jsonConverterUtils));
        converters.add(new AutoloadUpdateRequestBodyConverter(jsonConverterUtils));

        return converters;
    }
}
