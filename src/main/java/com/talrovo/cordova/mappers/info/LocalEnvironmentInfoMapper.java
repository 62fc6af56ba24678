/*
 * Flattens local environment info (app, build, device, locale, platform and SDK details) into one
 * JSON object for the Cordova layer. The argument is dereferenced without a null check, so it must
 * not be null.
 */
package com.talrovo.cordova.mappers.info;

import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalEnvironmentInfoMapper {

    public static JSONObject toJson(LocalEnvironmentInfo localEnvironmentInfo) throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("appId", localEnvironmentInfo.getAppId());
        // The JSON key is buildNumber while the getter is getAppBuildNumber, so readers on the
        // JavaScript side must use buildNumber.
        json.put("buildNumber", localEnvironmentInfo.getAppBuildNumber());
        json.put("appVersion", localEnvironmentInfo.getAppVersion());
        json.put("brandId", localEnvironmentInfo.getBrandId());
        json.put("buildStage", localEnvironmentInfo.getBuildStage());
        json.put("clientId", localEnvironmentInfo.getClientId());
        // Any getter here that returns null drops its key from the output instead of producing a
        // JSON null.
        json.put("deviceDate", localEnvironmentInfo.getDeviceDate());
        json.put("deviceModel", localEnvironmentInfo.getDeviceModel());
        json.put("deviceTimeZone", localEnvironmentInfo.getDeviceTimeZone());
        json.put("locale", localEnvironmentInfo.getLocale());
        json.put("platformName", localEnvironmentInfo.getPlatformName());
        json.put("sdkVersion", localEnvironmentInfo.getSdkVersion());
        json.put("userAgent", localEnvironmentInfo.getUserAgent());
        return json;
    }

}
