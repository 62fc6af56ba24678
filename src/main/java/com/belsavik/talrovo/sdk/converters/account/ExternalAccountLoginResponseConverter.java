/*
 * Maps an external account login response to and from a flat JSON object holding the account id,
 * session token, token expiry, username and email address. It extends BaseConverter with the model
 * class and reads or writes each field through its own JsonConverterUtils reference. The expiry is
 * the only numeric field and goes through getLong and putLong, while the other four go through the
 * string helpers.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.authentication.ExternalAccountLoginResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalAccountLoginResponseConverter extends BaseConverter<ExternalAccountLoginResponse> {

    private static final String KEY_ACCOUNT_ID = "accountId";
    private static final String KEY_SESSION_TOKEN = "sessionToken";
    private static final String KEY_SESSION_TOKEN_EXPIRY = "sessionTokenExpiry";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_EMAIL_ADDRESS = "emailAddress";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    ExternalAccountLoginResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(ExternalAccountLoginResponse.class);

        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected ExternalAccountLoginResponse convertJSONObjectToModel(
            @Nonnull final JSONObject jsonObject) throws JSONException {

        // Argument order must match the model constructor: accountId, sessionToken, expiry,
        // username, emailAddress. Four of the five are strings, so swapping two of them would
        // compile and silently mix up their values.
        return new ExternalAccountLoginResponse(
                jsonConverterUtils.getString(jsonObject, KEY_ACCOUNT_ID),
                jsonConverterUtils.getString(jsonObject, KEY_SESSION_TOKEN),
                jsonConverterUtils.getLong(jsonObject, KEY_SESSION_TOKEN_EXPIRY),
                jsonConverterUtils.getString(jsonObject, KEY_USERNAME),
                jsonConverterUtils.getString(jsonObject, KEY_EMAIL_ADDRESS)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
            @Nonnull final ExternalAccountLoginResponse externalAccountLoginResponse) throws JSONException {

        final JSONObject jsonObject = new JSONObject();
        // Fields are written in a different order from the reads above; this is harmless because
        // the object is keyed and each read looks its field up by key.
        jsonConverterUtils.putLong(jsonObject, KEY_SESSION_TOKEN_EXPIRY, externalAccountLoginResponse.getSessionTokenExpiry());
        jsonConverterUtils.putString(jsonObject, KEY_ACCOUNT_ID, externalAccountLoginResponse.getAccountId());
        jsonConverterUtils.putString(jsonObject, KEY_SESSION_TOKEN, externalAccountLoginResponse.getSessionToken());
        jsonConverterUtils.putString(jsonObject, KEY_USERNAME, externalAccountLoginResponse.getUsername());
        jsonConverterUtils.putString(jsonObject, KEY_EMAIL_ADDRESS, externalAccountLoginResponse.getEmailAddress());

        return jsonObject;
    }
}
