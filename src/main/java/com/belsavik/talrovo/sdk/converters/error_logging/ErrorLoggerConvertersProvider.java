/*
 * Builds, on each call to provide, a new list of the three converters the error-logging payload
 * needs: the request body, the ErrorForLogging entries in its errors array, and the
 * EnvironmentDetails object nested in each entry. All three share the one JsonConverterUtils given
 * to the constructor.
 */
package com.belsavik.talrovo.sdk.converters.error_logging;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.common.EnvironmentDetailsConverter;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class ErrorLoggerConvertersProvider {

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public ErrorLoggerConvertersProvider(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();

        converters.add(new EnvironmentDetailsConverter(jsonConverterUtils));
        converters.add(new ErrorForLoggingConverter(jsonConverterUtils));
        converters.add(new ErrorLoggerRequestBodyConverter(jsonConverterUtils));

        return converters;
    }
}
