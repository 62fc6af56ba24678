/*
 * Converts a request that has no body fields. Both convertBody overloads return empty values, so
 * the JSON carries only the header that BrokerRequestConverter adds, as in {"header": {...}}.
 */
package com.belsavik.talrovo.sdk.converters.network;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerRequest;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class EmptyBrokerRequestConverter extends BrokerRequestConverter<EmptyBrokerRequest> {

    EmptyBrokerRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(jsonConverterUtils, EmptyBrokerRequest.class);
    }

    @Override
    protected EmptyBrokerRequest convertBody(final JSONObject jsonObject) throws JSONException {
        // The incoming JSON is not read here; only the header is read afterwards, by the base
        // class.
        return new EmptyBrokerRequest();
    }

    @Override
    protected JSONObject convertBody(final EmptyBrokerRequest ignored) throws JSONException {
        return new JSONObject();
    }

}
