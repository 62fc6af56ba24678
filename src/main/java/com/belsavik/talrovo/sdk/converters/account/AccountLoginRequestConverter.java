/*
 * Maps an AccountLoginRequest to and from the body JSON of a broker request, using the keys
 * username and password. BrokerRequestConverter receives the utility and the model class through
 * its constructor, while the two convertBody overloads here only read or fill the body object.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginRequest;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for {@link AccountLoginRequest}
 */
public class AccountLoginRequestConverter extends BrokerRequestConverter<AccountLoginRequest> {

    /**
     * Both directions use these key names, which keeps reading and writing symmetric.
     */
    private static String USERNAME = "username";
    private static String PASSWORD = "password";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    AccountLoginRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(jsonConverterUtils, AccountLoginRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Builds the model with its no-argument constructor and setters, taking each field from one
     * utility lookup by key.
     */
    @Override
    protected AccountLoginRequest convertBody(final JSONObject json) throws JSONException {
        AccountLoginRequest accountLoginRequest = new AccountLoginRequest();
        accountLoginRequest.setUsername(jsonConverterUtils.getString(json, USERNAME));
        accountLoginRequest.setPassword(jsonConverterUtils.getString(json, PASSWORD));

        return accountLoginRequest;
    }

    /**
     * Writes the two fields into a new JSONObject that becomes the body, under the same keys the
     * reading overload expects.
     */
    @Override
    protected JSONObject convertBody(AccountLoginRequest object) throws JSONException {
        JSONObject body = new JSONObject();

        jsonConverterUtils.putString(body, USERNAME, object.getUsername());
        jsonConverterUtils.putString(body, PASSWORD, object.getPassword());

        return body;
    }
}
