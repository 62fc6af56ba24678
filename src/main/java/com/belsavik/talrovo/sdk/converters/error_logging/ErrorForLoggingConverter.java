/*
 * Maps an error report between its model object and a flat JSON object of eight keys: seven scalar
 * values and one nested environment object. Both directions go through the shared
 * JsonConverterUtils helper, and the key constants are the one place the wire names are defined.
 */
package com.belsavik.talrovo.sdk.converters.error_logging;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.common.EnvironmentDetails;
import com.belsavik.talrovo.sdk.internal.models.error_logging.ErrorForLogging;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorForLoggingConverter extends BaseConverter<ErrorForLogging> {

    /**
     * Both directions use these constants, so renaming one changes reading and writing together,
     * and JSON produced under the old name would no longer be read back.
     */
    private static final String KEY__INDEX = "_index";
    private static final String KEY_STACK_TRACE = "stackTrace";
    private static final String KEY_DOMAIN = "domain";
    private static final String KEY_CODE = "code";
    private static final String KEY_DEVICE_TIMESTAMP = "deviceTimestamp";
    private static final String KEY_REPORTER = "reporter";
    private static final String KEY_REFERENCE = "reference";
    private static final String KEY_ENVIRONMENT_DETAILS = "environmentDetails";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private, so instances come from ErrorLoggerConvertersProvider in this package; the
     * class literal passed to the base constructor names ErrorForLogging as this converter's model
     * type.
     */
    ErrorForLoggingConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(ErrorForLogging.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected ErrorForLogging convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Arguments are positional, so their order must match the ErrorForLogging constructor;
        // five of them are strings, and swapping two string keys would compile and silently swap
        // the values. code is read as an integer, deviceTimestamp as a long, and
        // environmentDetails as a nested object of type EnvironmentDetails.
        return new ErrorForLogging(
                jsonConverterUtils.getString(jsonObject, KEY__INDEX),
                jsonConverterUtils.getString(jsonObject, KEY_STACK_TRACE),
                jsonConverterUtils.getString(jsonObject, KEY_DOMAIN),
                jsonConverterUtils.getInteger(jsonObject, KEY_CODE),
                jsonConverterUtils.getLong(jsonObject, KEY_DEVICE_TIMESTAMP),
                jsonConverterUtils.getString(jsonObject, KEY_REPORTER),
                jsonConverterUtils.getString(jsonObject, KEY_REFERENCE),
                jsonConverterUtils.getJSONObject(jsonObject, KEY_ENVIRONMENT_DETAILS, EnvironmentDetails.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final ErrorForLogging errorForLogging)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        // Uses the same keys and types as the read side, which keeps this method and
        // convertJSONObjectToModel symmetric; a field added to the model must be added in both.
        jsonConverterUtils.putString(jsonObject, KEY__INDEX, errorForLogging.get_index());
        jsonConverterUtils.putString(jsonObject, KEY_STACK_TRACE, errorForLogging.getStackTrace());
        jsonConverterUtils.putString(jsonObject, KEY_DOMAIN, errorForLogging.getDomain());
        jsonConverterUtils.putInteger(jsonObject, KEY_CODE, errorForLogging.getCode());
        jsonConverterUtils.putLong(jsonObject, KEY_DEVICE_TIMESTAMP, errorForLogging.getDeviceTimestamp());
        jsonConverterUtils.putString(jsonObject, KEY_REPORTER, errorForLogging.getReporter());
        jsonConverterUtils.putString(jsonObject, KEY_REFERENCE, errorForLogging.getReference());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_ENVIRONMENT_DETAILS, errorForLogging.getEnvironmentDetails());

        return jsonObject;
    }
}
