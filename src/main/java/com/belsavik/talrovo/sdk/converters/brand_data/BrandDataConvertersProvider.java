/*
 * Gathers the brand-data converters for stations, lines, the stations response and the brand
 * configuration response into one new list per provide() call, each constructed with the shared
 * JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.brand_data;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

public class BrandDataConvertersProvider {

    private final JsonConverterUtils jsonConverterUtils;

    public BrandDataConvertersProvider(final JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> brandDataConverters = new ArrayList<>();
        // The StationInternal and Line converters sit in the same list as
        // StationsResponseConverter, whose arrays hold elements of exactly those two types.
        brandDataConverters.add(new StationInternalConverter(jsonConverterUtils));
        brandDataConverters.add(new LineConverter(jsonConverterUtils));
        brandDataConverters.add(new StationsResponseConverter(jsonConverterUtils));
        brandDataConverters.add(new BrandConfigResponseConverter(jsonConverterUtils));
        return brandDataConverters;
    }

}
