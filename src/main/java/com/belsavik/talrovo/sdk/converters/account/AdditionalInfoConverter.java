/*
 * Converts AdditionalInfo, the nested object that AccountLoginResultConverter places under
 * additionalInfo, to and from JSON. It holds the assigned device name and app id as strings and
 * two counters as integers. Its policy field is a nested object passed to the utility with the
 * Policy class, and PolicyConverter is built in the same provider list. Because it extends
 * BaseConverter directly, it works on a whole JSONObject rather than a body section.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.account.AdditionalInfo;
import com.belsavik.talrovo.sdk.internal.models.account.Policy;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for {@link AdditionalInfo}
 */
public class AdditionalInfoConverter extends BaseConverter<AdditionalInfo> {

    /**
     * Each of these five keys is used once on read and once on write. Renaming one here keeps both
     * directions in step.
     */
    private static final String ASSIGNED_DEVICE_NAME = "assignedDeviceName";
    private static final String REMAINING_CHANGES = "remainingChanges";
    private static final String ASSIGNED_DEVICE_APP_ID = "assignedDeviceAppId";
    private static final String NEXT_CHANGE_AVAILABLE_IN_DAYS = "nextChangeAvailableInDays";
    private static final String POLICY = "policy";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    AdditionalInfoConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(AdditionalInfo.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * The two counters are read with getInteger and the device name and app id with getString.
     * This matches the putInteger and putString calls on the writing side.
     */
    @Nonnull
    @Override
    protected AdditionalInfo convertJSONObjectToModel(@Nonnull final JSONObject json)
            throws JSONException {
        AdditionalInfo additionalInfo = new AdditionalInfo();
        additionalInfo.setAssignedDeviceName(
                jsonConverterUtils.getString(json, ASSIGNED_DEVICE_NAME));
        additionalInfo.setRemainingChanges(
                jsonConverterUtils.getInteger(json, REMAINING_CHANGES));
        additionalInfo.setAssignedDeviceAppId(
                jsonConverterUtils.getString(json, ASSIGNED_DEVICE_APP_ID));
        additionalInfo.setNextChangeAvailableInDays(
                jsonConverterUtils.getInteger(json, NEXT_CHANGE_AVAILABLE_IN_DAYS));
        // Policy is nested one level further down, so a login response body holds loginResult,
        // then additionalInfo inside it, then policy inside that.
        additionalInfo.setPolicy(jsonConverterUtils.getJSONObject(json, POLICY, Policy.class));

        return additionalInfo;
    }

    /**
     * Writes the same five keys with the same typed put calls, so the method above can read this
     * output back.
     */
    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
            @Nonnull final AdditionalInfo object) throws JSONException {
        JSONObject body = new JSONObject();

        jsonConverterUtils.putString(body, ASSIGNED_DEVICE_NAME, object.getAssignedDeviceName());
        jsonConverterUtils.putInteger(body, REMAINING_CHANGES, object.getRemainingChanges());
        jsonConverterUtils.putString(body, ASSIGNED_DEVICE_APP_ID, object.getAssignedDeviceAppId());
        jsonConverterUtils.putInteger(
                body, NEXT_CHANGE_AVAILABLE_IN_DAYS, object.getNextChangeAvailableInDays());
        jsonConverterUtils.putJSONObject(body, POLICY, object.getPolicy());

        return body;
    }
}
