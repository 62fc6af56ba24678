/*
 * Groups the converters used for info logging. Each provide() call returns a new list with fresh
 * converters for EnvironmentDetails, InfoForLogging and InfoLoggerRequestBody, all sharing one
 * JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.info_logging;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.common.EnvironmentDetailsConverter;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class InfoLoggerConvertersProvider {

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public InfoLoggerConvertersProvider(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();
        // The request body holds a list of InfoForLogging entries, and each entry nests
        // EnvironmentDetails, so all three types are handed out together.
        converters.add(new EnvironmentDetailsConverter(jsonConverterUtils));
        converters.add(new InfoForLoggingConverter(jsonConverterUtils));
        converters.add(new InfoLoggerRequestBodyConverter(jsonConverterUtils));
        return converters;
    }
}
