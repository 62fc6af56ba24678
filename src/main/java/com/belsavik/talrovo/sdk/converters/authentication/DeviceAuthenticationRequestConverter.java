/*
 * Converts the appId and password of a DeviceAuthenticationRequest to and from JSON through two
 * convertBody overloads overridden from BrokerRequestConverter. The superclass is constructed with
 * the same JsonConverterUtils and the model class.
 */
package com.belsavik.talrovo.sdk.converters.authentication;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.talrovo.sdk.internal.models.authentication.DeviceAuthenticationRequest;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceAuthenticationRequestConverter extends BrokerRequestConverter<DeviceAuthenticationRequest> {

    private static final String APP_ID = "appId";
    private static final String PASSWORD = "password";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    DeviceAuthenticationRequestConverter(@Nonnull JsonConverterUtils jsonConverterUtils) {
        super(jsonConverterUtils, DeviceAuthenticationRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Builds the request with its no-argument constructor and fills it through setters; a JSON
     * object with appId "a1" and password "pw" yields a request whose getters return those two
     * strings.
     */
    @Override
    protected DeviceAuthenticationRequest convertBody(JSONObject jsonObject) throws JSONException {

        DeviceAuthenticationRequest request = new DeviceAuthenticationRequest();

        request.setAppId(
            jsonConverterUtils.getString(jsonObject, APP_ID));

        request.setPassword(
            jsonConverterUtils.getString(jsonObject, PASSWORD));

        return request;
    }

    @Override
    protected JSONObject convertBody(DeviceAuthenticationRequest model) throws JSONException {

        // Starts from an empty object, so the result holds exactly the two keys appId and
        // password.
        JSONObject json = new JSONObject();

        jsonConverterUtils.putString(json, APP_ID, model.getAppId());
        jsonConverterUtils.putString(json, PASSWORD, model.getPassword());

        return json;
    }

}
