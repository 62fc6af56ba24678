/*
 * Maps an AuthenticationToken to and from a flat JSON object with a string token and a long
 * expiry, reading and writing each field through the shared JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.authentication;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationTokenConverter extends BaseConverter<AuthenticationToken> {

    private static final String TOKEN = "token";
    private static final String EXPIRY = "expiry";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private, so only code in this package, such as AuthenticationConvertersProvider, can
     * create it.
     */
    AuthenticationTokenConverter(@Nonnull JsonConverterUtils jsonConverterUtils) {
        super(AuthenticationToken.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected AuthenticationToken convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        // Arguments follow the constructor order, token first then expiry, and getLong reads the
        // expiry as a whole number; for example {"token":"abc","expiry":1700} gives token abc with
        // expiry 1700.
        return new AuthenticationToken(
            jsonConverterUtils.getString(jsonObject, TOKEN),
            jsonConverterUtils.getLong(jsonObject, EXPIRY)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull AuthenticationToken model) throws JSONException {
        JSONObject serializedModel = new JSONObject();
        jsonConverterUtils.putLong(serializedModel, EXPIRY, model.getExpiry());
        jsonConverterUtils.putString(serializedModel, TOKEN, model.getToken());
        return serializedModel;
    }

}
