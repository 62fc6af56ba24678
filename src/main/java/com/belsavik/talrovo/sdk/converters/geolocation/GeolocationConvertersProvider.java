/*
 * Builds the converters for geolocation data: each provide() call returns a new list holding one
 * new GeolocationDataConverter that shares the JsonConverterUtils given to the constructor.
 */
package com.belsavik.talrovo.sdk.converters.geolocation;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

public class GeolocationConvertersProvider {

    /**
     * Handed unchanged to every converter this provider creates.
     */
    private final JsonConverterUtils jsonConverterUtils;

    public GeolocationConvertersProvider(final JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> geolocationConverters = new ArrayList<>();

        geolocationConverters.add(new GeolocationDataConverter(jsonConverterUtils));

        return geolocationConverters;
    }
}
