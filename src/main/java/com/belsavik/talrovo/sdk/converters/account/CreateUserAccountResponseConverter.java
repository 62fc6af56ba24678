/*
 * Converts a CreateUserAccountResponse to and from the body of a broker response, carrying the
 * username, account id and email address as strings.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.account.CreateUserAccountResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for {@link CreateUserAccountResponse}
 */
public class CreateUserAccountResponseConverter
        extends BrokerResponseConverter<CreateUserAccountResponse> {

    private static final String USERNAME = "username";
    private static final String ACCOUNT_ID = "accountId";
    private static final String EMAIL_ADDRESS = "emailAddress";
    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    CreateUserAccountResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(jsonConverterUtils, CreateUserAccountResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * The constructor takes username, account id and email in that order. All three are strings,
     * so only the order of the lookups keeps each value in the right field.
     */
    @Override
    protected CreateUserAccountResponse convertBody(final JSONObject json) throws JSONException {
        return new CreateUserAccountResponse(
                jsonConverterUtils.getString(json, USERNAME),
                jsonConverterUtils.getString(json, ACCOUNT_ID),
                jsonConverterUtils.getString(json, EMAIL_ADDRESS));
    }

    /**
     * The fields are written in a different order from the read. This does no harm because
     * JSONObject entries are looked up by key, not by position.
     */
    @Override
    protected JSONObject convertBody(final CreateUserAccountResponse object) throws JSONException {
        JSONObject body = new JSONObject();
        jsonConverterUtils.putString(body, ACCOUNT_ID, object.getAccountId());
        jsonConverterUtils.putString(body, USERNAME, object.getUsername());
        jsonConverterUtils.putString(body, EMAIL_ADDRESS, object.getEmailAddress());
        return body;
    }
}
