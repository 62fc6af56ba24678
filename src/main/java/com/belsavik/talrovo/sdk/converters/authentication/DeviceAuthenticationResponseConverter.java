/*
 * Converts a DeviceAuthenticationResponse, whose only field handled here is appId, to and from
 * JSON via the two convertBody overrides of BrokerResponseConverter. The superclass is constructed
 * with the shared utilities and the model class.
 */
package com.belsavik.talrovo.sdk.converters.authentication;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.authentication.DeviceAuthenticationResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceAuthenticationResponseConverter extends
    BrokerResponseConverter<DeviceAuthenticationResponse> {

    private static final String APP_ID = "appId";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    DeviceAuthenticationResponseConverter(@Nonnull JsonConverterUtils jsonConverterUtils) {
        super(jsonConverterUtils, DeviceAuthenticationResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Override
    protected DeviceAuthenticationResponse convertBody(JSONObject jsonObject) throws JSONException {

        // The response takes appId through its constructor rather than a setter, so the value is
        // read before the object is built; {"appId":"a1"} yields a response with appId a1.
        String appId = jsonConverterUtils.getString(jsonObject, APP_ID);

        return new DeviceAuthenticationResponse(appId);
    }

    @Override
    protected JSONObject convertBody(DeviceAuthenticationResponse model) throws JSONException {

        JSONObject json = new JSONObject();

        jsonConverterUtils.putString(json, APP_ID, model.getAppId());

        return json;
    }

}
