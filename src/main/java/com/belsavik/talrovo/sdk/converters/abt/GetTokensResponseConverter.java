/*
 * Converts GetTokensResponse to and from JSON; it bundles an account status, a primary token and a
 * list of tokens. The nested values are not parsed here. Instead, the shared JsonConverterUtils
 * receives each key with its model class, AccountStatus or AccountTokenInternal, the types that
 * AccountStatusConverter and AccountTokenInternalConverter in this package handle.
 */
package com.belsavik.talrovo.sdk.converters.abt;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.abt.AccountTokenInternal;
import com.belsavik.talrovo.sdk.internal.models.abt.GetTokensResponse;
import com.belsavik.talrovo.sdk.models.abt.AccountStatus;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTokensResponseConverter extends BaseConverter<GetTokensResponse> {
    private static final String KEY_ACCOUNT_STATUS = "accountStatus";
    private static final String KEY_PRIMARY_TAP_AND_RIDE_TOKEN =
        "primaryTapAndRideToken";
    private static final String KEY_TOKENS = "tokens";


    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    GetTokensResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(GetTokensResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected GetTokensResponse convertJSONObjectToModel(
        @Nonnull final JSONObject jsonObject) throws JSONException {

        // Constructor order is status, then primary token, then the token list. The tokens array
        // is read without the extra empty-list argument that AccountTokenInternalConverter gives
        // its entitlements and passes.
        return new GetTokensResponse(
            jsonConverterUtils.getJSONObject(jsonObject, KEY_ACCOUNT_STATUS,
                AccountStatus.class),
            jsonConverterUtils.getJSONObject(jsonObject, KEY_PRIMARY_TAP_AND_RIDE_TOKEN,
                AccountTokenInternal.class),
            jsonConverterUtils.getJSONArray(jsonObject, KEY_TOKENS,
                AccountTokenInternal.class)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
        @Nonnull final GetTokensResponse getTokensResponse) throws JSONException {

        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putJSONObject(jsonObject,
            KEY_ACCOUNT_STATUS,
            getTokensResponse.getAccountStatus());
        // The primary token is written as a single object under its own key, separate from the
        // tokens array below. This method does not check whether it also appears in that list.
        jsonConverterUtils.putJSONObject(jsonObject,
            KEY_PRIMARY_TAP_AND_RIDE_TOKEN,
            getTokensResponse.getPrimaryTapAndRideToken());
        jsonConverterUtils.putJSONArray(jsonObject,
            KEY_TOKENS,
            getTokensResponse.getTokens());
        return jsonObject;
    }
}
