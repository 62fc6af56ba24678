/*
 * Builds the request and response converters for the token exchange, both sharing one
 * JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.token;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the converters for the edge service token request and reply.
 */
public class TokenConvertersProvider {

    private final JsonConverterUtils jsonConverterUtils;

    public TokenConvertersProvider(JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Each call returns a new list with new converter instances: the request converter first, then
     * the response converter.
     */
    public List<BaseConverter<?>> provide() {
        List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new TokensRequestConverter(jsonConverterUtils));
        converters.add(new TokensResponseConverter(jsonConverterUtils));
        return converters;
    }
}
