/*
 * Converts the request header model to and from a flat JSON object of fifteen string fields.
 * Reading creates an empty RequestHeader and sets each field from JsonConverterUtils.getString.
 * Writing reads each getter and puts the value back with putString under the same key constant.
 * Both methods list the fields in the same order, which makes it easy to check that a new field
 * was added to both.
 */
package com.belsavik.talrovo.sdk.converters.network;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.network.RequestHeader;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the header that every broker request carries; each field is a string under its own
 * name.
 */
public class RequestHeaderConverter extends BaseConverter<RequestHeader> {

    /**
     * Unlike the other converters here, these constants have no KEY_ prefix. Each value is the
     * JSON key exactly as sent, including the upper-case UTC suffix of the timestamp key.
     */
    private static final String APP_ID = "appId";
    private static final String APP_VERSION = "appVersion";
    private static final String BRAND_ID = "brandId";
    private static final String BUILD_STAGE = "buildStage";
    private static final String CLIENT_ID = "clientId";
    private static final String DEVICE_ID = "deviceId";
    private static final String DEVICE_MODEL = "deviceModel";
    private static final String LOCALE = "locale";
    private static final String PLATFORM_NAME = "platformName";
    private static final String REPORTING_CHANNEL = "reportingChannel";
    private static final String SDK_VERSION = "sdkVersion";
    private static final String SESSION_TOKEN = "sessionToken";
    private static final String TIME_ZONE = "timeZone";
    private static final String TIMESTAMP_UTC = "timestampUTC";
    private static final String USER_AGENT = "userAgent";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * The constructor is package-private, so instances can only be created by code in this
     * package.
     */
    RequestHeaderConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(RequestHeader.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Builds the header with setters rather than a constructor. Any field not set here keeps
     * whatever value the RequestHeader no-argument constructor gives it. Adding a field means
     * adding a setter call here and a matching put call in the writer.
     */
    @Nonnull
    @Override
    protected RequestHeader convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        final RequestHeader header = new RequestHeader();
        header.setAppId(jsonConverterUtils.getString(jsonObject, APP_ID));
        header.setAppVersion(jsonConverterUtils.getString(jsonObject, APP_VERSION));
        header.setBrandId(jsonConverterUtils.getString(jsonObject, BRAND_ID));
        header.setBuildStage(jsonConverterUtils.getString(jsonObject, BUILD_STAGE));
        header.setClientId(jsonConverterUtils.getString(jsonObject, CLIENT_ID));
        header.setDeviceId(jsonConverterUtils.getString(jsonObject, DEVICE_ID));
        header.setDeviceModel(jsonConverterUtils.getString(jsonObject, DEVICE_MODEL));
        header.setLocale(jsonConverterUtils.getString(jsonObject, LOCALE));
        header.setPlatformName(jsonConverterUtils.getString(jsonObject, PLATFORM_NAME));
        header.setReportingChannel(jsonConverterUtils.getString(jsonObject, REPORTING_CHANNEL));
        header.setSdkVersion(jsonConverterUtils.getString(jsonObject, SDK_VERSION));
        header.setSessionToken(jsonConverterUtils.getString(jsonObject, SESSION_TOKEN));
        header.setTimeZone(jsonConverterUtils.getString(jsonObject, TIME_ZONE));
        header.setTimestampUTC(jsonConverterUtils.getString(jsonObject, TIMESTAMP_UTC));
        header.setUserAgent(jsonConverterUtils.getString(jsonObject, USER_AGENT));
        return header;
    }

    /**
     * Every getter result goes through putString. How a null field appears in the output is
     * therefore decided by JsonConverterUtils, not here.
     */
    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final RequestHeader header)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, APP_ID, header.getAppId());
        jsonConverterUtils.putString(jsonObject, APP_VERSION, header.getAppVersion());
        jsonConverterUtils.putString(jsonObject, BRAND_ID, header.getBrandId());
        jsonConverterUtils.putString(jsonObject, BUILD_STAGE, header.getBuildStage());
        jsonConverterUtils.putString(jsonObject, CLIENT_ID, header.getClientId());
        jsonConverterUtils.putString(jsonObject, DEVICE_ID, header.getDeviceId());
        jsonConverterUtils.putString(jsonObject, DEVICE_MODEL, header.getDeviceModel());
        jsonConverterUtils.putString(jsonObject, LOCALE, header.getLocale());
        jsonConverterUtils.putString(jsonObject, PLATFORM_NAME, header.getPlatformName());
        jsonConverterUtils.putString(jsonObject, REPORTING_CHANNEL, header.getReportingChannel());
        jsonConverterUtils.putString(jsonObject, SDK_VERSION, header.getSdkVersion());
        jsonConverterUtils.putString(jsonObject, SESSION_TOKEN, header.getSessionToken());
        jsonConverterUtils.putString(jsonObject, TIME_ZONE, header.getTimeZone());
        jsonConverterUtils.putString(jsonObject, TIMESTAMP_UTC, header.getTimestampUTC());
        jsonConverterUtils.putString(jsonObject, USER_AGENT, header.getUserAgent());
        return jsonObject;
    }
}
