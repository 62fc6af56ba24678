/*
 * Converts a tokens request between a model and a JSON object whose optional "body" object holds
 * the service name under "service". The read and write overloads of convertBody are the hooks that
 * BrokerRequestConverter calls, and this class fills in only the body part.
 */
package com.belsavik.talrovo.sdk.converters.token;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.talrovo.sdk.internal.models.token.TokensRequest;
import com.belsavik.talrovo.sdk.internal.models.token.TokensRequestBody;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the tokens request: a "body" object naming the service under "service".
 */
public class TokensRequestConverter extends BrokerRequestConverter<TokensRequest> {

    private static final String BODY = "body";
    private static final String SERVICE = "service";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    TokensRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        // The helper goes both to the broker base class and into this class's own field, which
        // convertBody uses for the "service" string.
        super(jsonConverterUtils, TokensRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Override
    protected TokensRequest convertBody(final JSONObject jsonObject) throws JSONException {
        // A missing "body", or one that is not an object, gives a request whose body is null
        // instead of throwing.
        final JSONObject body = jsonObject.optJSONObject(BODY);
        return new TokensRequest(body == null ? null
                : new TokensRequestBody(jsonConverterUtils.getString(body, SERVICE)));
    }

    @Override
    protected JSONObject convertBody(final TokensRequest request) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // A null body leaves the "body" key out entirely rather than writing JSON null; reading
        // that back gives a null body again.
        if (request.getBody() != null) {
            final JSONObject body = new JSONObject();
            jsonConverterUtils.putString(body, SERVICE, request.getBody().getService());
            jsonObject.put(BODY, body);
        }
        return jsonObject;
    }
}
