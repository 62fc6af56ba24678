/*
 * Converts a tokens reply between a model and a JSON object whose optional "body" object carries
 * the token string under "token". BrokerResponseConverter calls the two convertBody overloads, and
 * this class handles only the body, with the same structure as the request converter.
 */
package com.belsavik.talrovo.sdk.converters.token;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.token.TokensResponse;
import com.belsavik.talrovo.sdk.internal.models.token.TokensResponseBody;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the tokens reply: a "body" object holding the token under "token". A reply without
 * "body" gives a response with a null body.
 */
public class TokensResponseConverter extends BrokerResponseConverter<TokensResponse> {

    private static final String BODY = "body";
    private static final String TOKEN = "token";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    TokensResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        // Keeps its own reference to the helper passed to BrokerResponseConverter, for reading and
        // writing the "token" string.
        super(jsonConverterUtils, TokensResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Override
    protected TokensResponse convertBody(final JSONObject jsonObject) throws JSONException {
        // optJSONObject returns null when "body" is missing or is not an object, and this maps to
        // a TokensResponse with a null body.
        final JSONObject body = jsonObject.optJSONObject(BODY);
        return new TokensResponse(body == null ? null
                : new TokensResponseBody(jsonConverterUtils.getString(body, TOKEN)));
    }

    @Override
    protected JSONObject convertBody(final TokensResponse response) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // With a null body the "body" key is omitted rather than set to JSON null, so a round trip
        // still ends with a null body.
        if (response.getBody() != null) {
            final JSONObject body = new JSONObject();
            jsonConverterUtils.putString(body, TOKEN, response.getBody().getToken());
            jsonObject.put(BODY, body);
        }
        return jsonObject;
    }
}
