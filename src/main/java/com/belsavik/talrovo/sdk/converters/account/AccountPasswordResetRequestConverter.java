/*
 * Converts an AccountPasswordResetRequest, which carries only a username, to and from the body of
 * a broker request.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.talrovo.sdk.internal.models.account.AccountPasswordResetRequest;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for {@link AccountPasswordResetRequest}
 */
public class AccountPasswordResetRequestConverter
        extends BrokerRequestConverter<AccountPasswordResetRequest> {

    /**
     * The only key in this body. Both directions read or write it.
     */
    private static final String USERNAME = "username";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    AccountPasswordResetRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(jsonConverterUtils, AccountPasswordResetRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Creates an empty model and sets the username from the single lookup. No other field of the
     * model is filled here.
     */
    @Override
    protected AccountPasswordResetRequest convertBody(
            final JSONObject json) throws JSONException {
        AccountPasswordResetRequest accountPasswordResetRequest
                = new AccountPasswordResetRequest();

        accountPasswordResetRequest.setUsername(jsonConverterUtils.getString(json, USERNAME));

        return accountPasswordResetRequest;
    }

    /**
     * The written body holds just the username key, mirroring the read.
     */
    @Override
    protected JSONObject convertBody(AccountPasswordResetRequest object) throws JSONException {
        JSONObject body = new JSONObject();
        jsonConverterUtils.putString(body, USERNAME, object.getUsername());

        return body;
    }
}
