/*
 * Gathers the four fare-block converters into a new list on each call to provide, each built with
 * the JsonConverterUtils passed to the constructor: FareBlockConverter,
 * FareBlocksResponseConverter, VersionedFareBlockConverter and SelectableFareBlockConverter.
 */
package com.belsavik.talrovo.sdk.converters.fare_blocks;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

public class FareBlocksConvertersProvider {

    private final JsonConverterUtils jsonConverterUtils;

    public FareBlocksConvertersProvider(final JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();

        converters.add(new FareBlockConverter(jsonConverterUtils));
        converters.add(new FareBlocksResponseConverter(jsonConverterUtils));
        converters.add(new VersionedFareBlockConverter(jsonConverterUtils));
        converters.add(new SelectableFareBlockConverter(jsonConverterUtils));

        return converters;
    }
}
