/*
 * Converts an EnvironmentDetails model to and from a flat JSON object of eleven string fields, one
 * for each key constant below. Both directions go through the injected JsonConverterUtils, so how
 * a single value is fetched or stored is decided there. This class only pairs each key with a
 * model field. The two overrides share no state beyond the key names and that helper.
 */
package com.belsavik.talrovo.sdk.converters.common;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.common.EnvironmentDetails;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvironmentDetailsConverter extends BaseConverter<EnvironmentDetails> {

    /**
     * Each key is used by both conversion methods, so renaming one changes both the JSON that is
     * written and the JSON that reading expects.
     */
    private static final String KEY_APP_ID = "appId";
    private static final String KEY_APP_VERSION = "appVersion";
    private static final String KEY_BRAND_ID = "brandId";
    private static final String KEY_CLIENT_ID = "clientId";
    private static final String KEY_DEVICE_MODEL = "deviceModel";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_PLATFORM_NAME = "platformName";
    private static final String KEY_REPORTING_CHANNEL = "reportingChannel";
    private static final String KEY_SDK_VERSION = "sdkVersion";
    private static final String KEY_TIME_ZONE = "timeZone";
    private static final String KEY_TRAFFIC_SOURCE = "trafficSource";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public EnvironmentDetailsConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        // The model class goes to the base converter, and the helper is kept for every later field
        // read and write.
        super(EnvironmentDetails.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Override
    @Nonnull
    protected EnvironmentDetails convertJSONObjectToModel(@Nonnull final JSONObject jsonData) throws JSONException {
        // The arguments are positional and all strings, so their order must match the
        // EnvironmentDetails constructor exactly. Swapping two lines still compiles but puts, for
        // example, the device ID into the device model field.
        return new EnvironmentDetails(
                jsonConverterUtils.getString(jsonData, KEY_APP_ID),
                jsonConverterUtils.getString(jsonData, KEY_APP_VERSION),
                jsonConverterUtils.getString(jsonData, KEY_BRAND_ID),
                jsonConverterUtils.getString(jsonData, KEY_CLIENT_ID),
                jsonConverterUtils.getString(jsonData, KEY_DEVICE_MODEL),
                jsonConverterUtils.getString(jsonData, KEY_DEVICE_ID),
                jsonConverterUtils.getString(jsonData, KEY_PLATFORM_NAME),
                jsonConverterUtils.getString(jsonData, KEY_REPORTING_CHANNEL),
                jsonConverterUtils.getString(jsonData, KEY_SDK_VERSION),
                jsonConverterUtils.getString(jsonData, KEY_TIME_ZONE),
                jsonConverterUtils.getString(jsonData, KEY_TRAFFIC_SOURCE));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final EnvironmentDetails environmentDetails) throws JSONException {
        // A new object on each call keeps fields from one conversion out of the next.
        final JSONObject jsonData = new JSONObject();
        jsonConverterUtils.putString(jsonData, KEY_APP_ID, environmentDetails.getAppId());
        jsonConverterUtils.putString(jsonData, KEY_APP_VERSION, environmentDetails.getAppVersion());
        jsonConverterUtils.putString(jsonData, KEY_BRAND_ID, environmentDetails.getBrandId());
        jsonConverterUtils.putString(jsonData, KEY_CLIENT_ID, environmentDetails.getClientId());
        jsonConverterUtils.putString(jsonData, KEY_DEVICE_MODEL, environmentDetails.getDeviceModel());
        jsonConverterUtils.putString(jsonData, KEY_DEVICE_ID, environmentDetails.getDeviceId());
        jsonConverterUtils.putString(jsonData, KEY_PLATFORM_NAME, environmentDetails.getPlatformName());
        jsonConverterUtils.putString(jsonData, KEY_REPORTING_CHANNEL, environmentDetails.getReportingChannel());
        jsonConverterUtils.putString(jsonData, KEY_SDK_VERSION, environmentDetails.getSdkVersion());
        jsonConverterUtils.putString(jsonData, KEY_TIME_ZONE, environmentDetails.getTimeZone());
        jsonConverterUtils.putString(jsonData, KEY_TRAFFIC_SOURCE, environmentDetails.getTrafficSource());
        // The result uses the same eleven keys that the read side looks up.
        return jsonData;
    }
}
