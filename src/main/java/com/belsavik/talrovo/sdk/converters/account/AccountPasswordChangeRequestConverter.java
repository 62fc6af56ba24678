/*
 * Converts an AccountPasswordChangeRequest to and from the body of a broker request, holding the
 * old and new passwords under oldPassword and newPassword.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.talrovo.sdk.internal.models.account.AccountPasswordChangeRequest;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for {@link AccountPasswordChangeRequest}.
 */
public class AccountPasswordChangeRequestConverter
        extends BrokerRequestConverter<AccountPasswordChangeRequest> {

    private static final String OLD_PASSWORD = "oldPassword";
    private static final String NEW_PASSWORD = "newPassword";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    AccountPasswordChangeRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(jsonConverterUtils, AccountPasswordChangeRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Builds the model through its two-argument constructor, old password first and new password
     * second. Both are strings, so only the order of the two lookups keeps them from being
     * swapped.
     */
    @Override
    protected AccountPasswordChangeRequest convertBody(
            final JSONObject json) throws JSONException {
        return new AccountPasswordChangeRequest(
                jsonConverterUtils.getString(json, OLD_PASSWORD),
                jsonConverterUtils.getString(json, NEW_PASSWORD));
    }

    /**
     * Writes both passwords into a fresh body object under the same keys the reading overload
     * uses.
     */
    @Override
    protected JSONObject convertBody(AccountPasswordChangeRequest object) throws JSONException {
        JSONObject body = new JSONObject();

        jsonConverterUtils.putString(body, OLD_PASSWORD, object.getOldPassword());
        jsonConverterUtils.putString(body, NEW_PASSWORD, object.getNewPassword());

        return body;
    }
}
