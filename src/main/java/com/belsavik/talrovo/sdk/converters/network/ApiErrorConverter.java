/*
 * Maps an ApiError model to a flat JSON object with the string keys errorCode, message and
 * moreInfo, and back again. Each field goes through the shared JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.network;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.network.ApiError;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter of ApiError model to and from JSON.
 * 
 */
public class ApiErrorConverter extends BaseConverter<ApiError> {
    /**
     * These key names set the JSON format in both directions; changing one changes what is read
     * and what is written alike.
     */
    private static final String KEY_ERROR_CODE = "errorCode";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_MORE_INFO = "moreInfo";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Create a new ApiErrorConverter.
     * 
     * @param jsonConverterUtils Utils for converters.
     */
    ApiErrorConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(ApiError.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Override
    @Nonnull
    protected ApiError convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // All three arguments are strings, passed in the order error code, message, more info. A
        // swap would compile but mix the fields up.
        return new ApiError(
                jsonConverterUtils.getString(jsonObject, KEY_ERROR_CODE),
                jsonConverterUtils.getString(jsonObject, KEY_MESSAGE),
                jsonConverterUtils.getString(jsonObject, KEY_MORE_INFO));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final ApiError apiError)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        // For example, an ApiError with error code E1 and message "bad input" becomes an object
        // with errorCode E1, message "bad input" and moreInfo taken from getMoreInfo().
        jsonConverterUtils.putString(jsonObject, KEY_ERROR_CODE, apiError.getErrorCode());
        jsonConverterUtils.putString(jsonObject, KEY_MESSAGE, apiError.getMessage());
        jsonConverterUtils.putString(jsonObject, KEY_MORE_INFO, apiError.getMoreInfo());

        return jsonObject;
    }

}
