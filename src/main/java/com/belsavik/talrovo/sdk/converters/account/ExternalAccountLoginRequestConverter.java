/*
 * Maps an external account login request to and from a flat JSON object with four fields: three
 * strings and one boolean. It extends BaseConverter directly, passing only the model class, and
 * keeps its own JsonConverterUtils reference for the per-field reads and writes. The same four key
 * constants serve both directions, so a request that is written and then read back is looked up
 * under the keys it was written with.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.authentication.ExternalAccountLoginRequest;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalAccountLoginRequestConverter extends BaseConverter<ExternalAccountLoginRequest> {

    private static final String KEY_APP_ID = "appId";
    private static final String KEY_AUTH_TOKEN = "authToken";
    private static final String KEY_SESSION_TOKEN = "sessionToken";
    private static final String KEY_RIDER_ACCEPTS_DEVICE_SWITCH = "riderAcceptsDeviceSwitch";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    ExternalAccountLoginRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(ExternalAccountLoginRequest.class);

        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected ExternalAccountLoginRequest convertJSONObjectToModel(
            @Nonnull final JSONObject jsonObject) throws JSONException {

        // Arguments are positional: appId, authToken, sessionToken, then the device-switch flag.
        // Reordering them here or in the model constructor would swap the three strings silently,
        // because they share one type and still compile.
        return new ExternalAccountLoginRequest(
                jsonConverterUtils.getString(jsonObject, KEY_APP_ID),
                jsonConverterUtils.getString(jsonObject, KEY_AUTH_TOKEN),
                jsonConverterUtils.getString(jsonObject, KEY_SESSION_TOKEN),
                jsonConverterUtils.getBoolean(jsonObject, KEY_RIDER_ACCEPTS_DEVICE_SWITCH)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
            @Nonnull final ExternalAccountLoginRequest loginRequest) throws JSONException {

        final JSONObject jsonObject = new JSONObject();
        // Write order does not matter for reading, since each field is read back by its key rather
        // than by position.
        jsonConverterUtils.putBoolean(jsonObject, KEY_RIDER_ACCEPTS_DEVICE_SWITCH, loginRequest.getRiderAcceptsDeviceSwitch());
        jsonConverterUtils.putString(jsonObject, KEY_APP_ID, loginRequest.getAppId());
        jsonConverterUtils.putString(jsonObject, KEY_AUTH_TOKEN, loginRequest.getAuthToken());
        jsonConverterUtils.putString(jsonObject, KEY_SESSION_TOKEN, loginRequest.getSessionToken());

        return jsonObject;
    }
}
