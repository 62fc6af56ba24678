/*
 * Builds the network converters. Each provide() call returns a new list of six fresh converters,
 * all sharing one JsonConverterUtils: broker errors, empty broker requests and responses, request
 * and response headers, and API errors.
 */
package com.belsavik.talrovo.sdk.converters.network;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

public class NetworkConvertersProvider {

    private final JsonConverterUtils jsonConverterUtils;

    public NetworkConvertersProvider(final JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> networkConverters = new ArrayList<>();

        // Converters for new BrokerResponse models belong in this list. The constructors are
        // package-private, so only code in this package can create them.
        networkConverters.add(new BrokerErrorConverter(jsonConverterUtils));
        networkConverters.add(new EmptyBrokerRequestConverter(jsonConverterUtils));
        networkConverters.add(new EmptyBrokerResponseConverter(jsonConverterUtils));
        networkConverters.add(new RequestHeaderConverter(jsonConverterUtils));
        networkConverters.add(new ResponseHeaderConverter(jsonConverterUtils));
        networkConverters.add(new ApiErrorConverter(jsonConverterUtils));

        return networkConverters;
    }
}
