/*
 * Collects the authentication converters into one list, handing each the same JsonConverterUtils
 * given at construction. Each provide() call builds a fresh mutable list of new converter
 * instances, so a caller that changes the list does not affect later calls.
 */
package com.belsavik.talrovo.sdk.converters.authentication;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationConvertersProvider {

    private final JsonConverterUtils jsonConverterUtils;

    public AuthenticationConvertersProvider(JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    public List<BaseConverter<?>> provide() {
        List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new AuthenticationTokenConverter(jsonConverterUtils));
        converters.add(new DeviceAuthenticationRequestConverter(jsonConverterUtils));
        converters.add(new DeviceAuthenticationResponseConverter(jsonConverterUtils));
        return converters;
    }

}
