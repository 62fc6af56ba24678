/*
 * Converts a UserIdentity to and from a JSON object with appId and accountId strings.
 * RiderConverter nests a UserIdentity under its riderIdentity key, and the stored-value converters
 * nest one under their userIdentity key.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class UserIdentityConverter extends BaseConverter<UserIdentity> {

    private static final String APP_ID = "appId";
    private static final String ACCOUNT_ID = "accountId";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    UserIdentityConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(UserIdentity.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected UserIdentity convertJSONObjectToModel(@Nonnull JSONObject jsonObject)
            throws JSONException {
        // The constructor takes appId before accountId. Swapping the two getString calls would
        // still compile but would exchange the two identifiers.
        return new UserIdentity(jsonConverterUtils.getString(jsonObject, APP_ID),
                jsonConverterUtils.getString(jsonObject, ACCOUNT_ID));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final UserIdentity userIdentity)
            throws JSONException {
        // Writes the same two keys the reader expects, in the same order, through putString.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, APP_ID, userIdentity.getAppId());
        jsonConverterUtils.putString(jsonObject, ACCOUNT_ID, userIdentity.getAccountId());
        return jsonObject;
    }

}
