/*
 * Converts an AccountLoginResponse between its model and the body JSON of a broker response. Three
 * string fields are read and written directly. The loginResult field is a nested object that is
 * handed to the utility together with the AccountLoginResult class, and the same provider builds
 * AccountLoginResultConverter for that class.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginResponse;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginResult;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for {@link AccountLoginResponse}
 */
public class AccountLoginResponseConverter extends BrokerResponseConverter<AccountLoginResponse> {

    /**
     * Each key is used once on read and once on write, so a rename here changes both directions
     * together.
     */
    private static final String ACCOUNT_ID = "accountId";
    private static final String USERNAME = "username";
    private static final String LOGIN_RESULT = "loginResult";
    private static final String EMAIL_ADDRESS = "emailAddress";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    AccountLoginResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(jsonConverterUtils, AccountLoginResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * The constructor takes username, account id, email and login result in that order, and the
     * reads follow it. Swapping two string lookups would still compile but would silently swap the
     * fields.
     */
    @Override
    protected AccountLoginResponse convertBody(final JSONObject json) throws JSONException {
        return new AccountLoginResponse(
                jsonConverterUtils.getString(json, USERNAME),
                jsonConverterUtils.getString(json, ACCOUNT_ID),
                jsonConverterUtils.getString(json, EMAIL_ADDRESS),
                jsonConverterUtils.getJSONObject(json, LOGIN_RESULT, AccountLoginResult.class));
    }

    @Override
    protected JSONObject convertBody(AccountLoginResponse object) throws JSONException {
        JSONObject body = new JSONObject();

        jsonConverterUtils.putString(body, USERNAME, object.getUsername());
        jsonConverterUtils.putString(body, ACCOUNT_ID, object.getAccountId());
        jsonConverterUtils.putString(body, EMAIL_ADDRESS, object.getEmailAddress());
        // The nested login result is written as a JSON object rather than a string, which matches
        // the getJSONObject call on the reading side.
        jsonConverterUtils.putJSONObject(body, LOGIN_RESULT, object.getLoginResult());

        return body;
    }
}
