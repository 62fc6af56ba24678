/*
 * Converts a response that has no body fields. Both convertBody overloads return empty values, so
 * the JSON holds only the header, errorList and status handled by BrokerResponseConverter.
 */
package com.belsavik.talrovo.sdk.converters.network;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class EmptyBrokerResponseConverter extends BrokerResponseConverter<EmptyBrokerResponse> {

    EmptyBrokerResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(jsonConverterUtils, EmptyBrokerResponse.class);
    }

    @Override
    protected EmptyBrokerResponse convertBody(final JSONObject jsonObject) throws JSONException {
        return new EmptyBrokerResponse();
    }

    @Override
    protected JSONObject convertBody(final EmptyBrokerResponse response) throws JSONException {
        // A new object is returned on each call because the base class then adds header, errorList
        // and status to it.
        return new JSONObject();
    }

}
