/*
 * Converts the public UserAccount model to and from a flat JSON object with three string fields:
 * account id, username and email address. It extends BaseConverter with the model class and reads
 * and writes each field through its own JsonConverterUtils reference, using the same key constant
 * for a field in both directions.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.account.UserAccount;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountConverter extends BaseConverter<UserAccount> {

    private static final String ACCOUNT_ID = "accountId";
    private static final String USERNAME = "username";
    private static final String EMAIL_ADDRESS = "emailAddress";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    UserAccountConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(UserAccount.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected UserAccount convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // The constructor takes username first, then accountId, then emailAddress, which differs
        // from the order the keys are declared in. All three are strings, so a reordering mistake
        // would compile and swap values silently.
        return new UserAccount(
                jsonConverterUtils.getString(jsonObject, USERNAME),
                jsonConverterUtils.getString(jsonObject, ACCOUNT_ID),
                jsonConverterUtils.getString(jsonObject, EMAIL_ADDRESS)
                );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final UserAccount userAccount) throws JSONException {
        final JSONObject jsonUserAccount = new JSONObject();
        jsonConverterUtils.putString(jsonUserAccount, USERNAME, userAccount.getUsername());
        jsonConverterUtils.putString(jsonUserAccount, ACCOUNT_ID, userAccount.getAccountId());
        jsonConverterUtils.putString(jsonUserAccount, EMAIL_ADDRESS, userAccount.getEmailAddress());
        return jsonUserAccount;
    }
}
