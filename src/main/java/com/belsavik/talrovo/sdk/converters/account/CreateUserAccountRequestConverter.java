/*
 * Converts a CreateUserAccountRequest to and from the body of a broker request, with the username
 * and password under the same key names as the login request.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.talrovo.sdk.internal.models.account.CreateUserAccountRequest;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for {@link CreateUserAccountRequest}
 */
public class CreateUserAccountRequestConverter
        extends BrokerRequestConverter<CreateUserAccountRequest> {

    /**
     * These key names repeat those in AccountLoginRequestConverter but are declared separately, so
     * changing them in one class leaves the other unchanged.
     */
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    CreateUserAccountRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(jsonConverterUtils, CreateUserAccountRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Fills a new model through setters, with one string lookup per field.
     */
    @Override
    protected CreateUserAccountRequest convertBody(final JSONObject json) throws JSONException {
        CreateUserAccountRequest createUserAccountRequest = new CreateUserAccountRequest();
        createUserAccountRequest.setUsername(jsonConverterUtils.getString(json, USERNAME));
        createUserAccountRequest.setPassword(jsonConverterUtils.getString(json, PASSWORD));

        return createUserAccountRequest;
    }

    /**
     * Writes both strings into a new body under the keys that the method above reads.
     */
    @Override
    protected JSONObject convertBody(final CreateUserAccountRequest object) throws JSONException {
        JSONObject body = new JSONObject();

        jsonConverterUtils.putString(body, USERNAME, object.getUsername());
        jsonConverterUtils.putString(body, PASSWORD, object.getPassword());

        return body;
    }
}
