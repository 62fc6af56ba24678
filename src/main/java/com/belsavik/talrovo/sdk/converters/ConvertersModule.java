/*
 * Builds the JSON conversion services and registers them with the service locator, resolving a
 * cycle: the converter list needs JsonConverterUtils, which needs the JsonConverter, which needs
 * the converter list.
 */
package com.belsavik.talrovo.sdk.converters;

import com.belsavik.talrovo.sdk.platform.time.TimestampConverter;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class ConvertersModule implements com.belsavik.talrovo.sdk.service_locator.Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // Created empty so JsonConverter can hold it before any converter exists; it is filled by
        // setConverters at the end.
        final JsonConverters converters = new JsonConverters();
        final JsonConverter jsonConverter = new JsonConverter(converters);
        serviceLocator.addService(jsonConverter);

        final TimestampConverter timestampConverter = serviceLocator
                .get(TimestampConverter.class);
        final JsonConverterUtils jsonConverterUtils = new JsonConverterUtils(jsonConverter,
                timestampConverter);
        serviceLocator.addService(jsonConverterUtils);

        // Providing converters happens last, once the helpers they depend on have been created.
        converters.setConverters(new ConvertersProvider(jsonConverterUtils).provide());
    }
}
