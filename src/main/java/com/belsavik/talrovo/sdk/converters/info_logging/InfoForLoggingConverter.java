/*
 * Maps an InfoForLogging entry to JSON and back: four scalar fields (_index, tag, message,
 * deviceTimestamp) plus a nested environmentDetails object. Both directions use the same key
 * constants through the shared JsonConverterUtils, so renaming a key changes what is read and what
 * is written together.
 */
package com.belsavik.talrovo.sdk.converters.info_logging;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.common.EnvironmentDetails;
import com.belsavik.talrovo.sdk.internal.models.info_logging.InfoForLogging;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoForLoggingConverter extends BaseConverter<InfoForLogging> {

    /**
     * The double underscore comes from the key's own leading underscore. The JSON key is "_index",
     * and the model exposes it through get_index().
     */
    private static final String KEY__INDEX = "_index";
    private static final String KEY_TAG = "tag";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_DEVICE_TIMESTAMP = "deviceTimestamp";
    private static final String KEY_ENVIRONMENT_DETAILS = "environmentDetails";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * @param jsonConverterUtils Utils for converters.
     */
    InfoForLoggingConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(InfoForLogging.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Override
    @Nonnull
    protected InfoForLogging convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // Constructor arguments go in the order _index, tag, message, device timestamp,
        // environment details. The three strings share a type, so the compiler would not catch a
        // swap. The last argument is read as an EnvironmentDetails object rather than as flat
        // keys.
        return new InfoForLogging(
                jsonConverterUtils.getString(jsonObject, KEY__INDEX),
                jsonConverterUtils.getString(jsonObject, KEY_TAG),
                jsonConverterUtils.getString(jsonObject, KEY_MESSAGE),
                jsonConverterUtils.getLong(jsonObject, KEY_DEVICE_TIMESTAMP),
                jsonConverterUtils.getJSONObject(jsonObject, KEY_ENVIRONMENT_DETAILS, EnvironmentDetails.class));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final InfoForLogging infoForLogging)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        jsonConverterUtils.putString(jsonObject, KEY__INDEX, infoForLogging.get_index());
        jsonConverterUtils.putString(jsonObject, KEY_TAG, infoForLogging.getTag());
        jsonConverterUtils.putString(jsonObject, KEY_MESSAGE, infoForLogging.getMessage());
        jsonConverterUtils.putLong(jsonObject, KEY_DEVICE_TIMESTAMP, infoForLogging.getDeviceTimestamp());
        // Environment details go out as a nested JSON object under one key, mirroring the
        // getJSONObject call with EnvironmentDetails.class on the read side.
        jsonConverterUtils.putJSONObject(jsonObject, KEY_ENVIRONMENT_DETAILS, infoForLogging.getEnvironmentDetails());

        return jsonObject;
    }
}
