/*
 * Converts the error-logging request body, whose JSON form is one object with a single errors
 * array of ErrorForLogging entries.
 */
package com.belsavik.talrovo.sdk.converters.error_logging;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.error_logging.ErrorForLogging;
import com.belsavik.talrovo.sdk.internal.models.error_logging.ErrorLoggerRequestBody;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorLoggerRequestBodyConverter extends BaseConverter<ErrorLoggerRequestBody> {

    private static final String KEY_ERRORS = "errors";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private like ErrorForLoggingConverter, so instances are created through
     * ErrorLoggerConvertersProvider.
     */
    ErrorLoggerRequestBodyConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(ErrorLoggerRequestBody.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected ErrorLoggerRequestBody convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // getJSONArray is given ErrorForLogging.class as the element type of the errors array.
        return new ErrorLoggerRequestBody(
                jsonConverterUtils.getJSONArray(jsonObject, KEY_ERRORS, ErrorForLogging.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final ErrorLoggerRequestBody errorLoggerRequestBody)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        // Writes the list under the same errors key the read side uses, so the body keeps one
        // top-level key in both directions.
        jsonConverterUtils.putJSONArray(jsonObject, KEY_ERRORS, errorLoggerRequestBody.getErrors());

        return jsonObject;
    }
}
