/*
 * Converts a broker response header between JSON and the ResponseHeader model, using key constants
 * defined on the model itself. Of the six fields, the token expiry and the time stamp go through
 * the long helpers, the update-ready flag through the boolean helpers, and the rest are strings.
 * Writing mirrors reading key for key.
 */
package com.belsavik.talrovo.sdk.converters.network;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.network.ResponseHeader;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the header of a broker response under the key names ResponseHeader defines.
 */
public class ResponseHeaderConverter extends BaseConverter<ResponseHeader> {

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    ResponseHeaderConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(ResponseHeader.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Because the keys come from ResponseHeader's own constants, renaming one there changes the
     * JSON key here in both directions.
     */
    @Nonnull
    @Override
    protected ResponseHeader convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        final ResponseHeader header = new ResponseHeader();
        header.setAppId(jsonConverterUtils.getString(jsonObject, ResponseHeader.APP_ID));
        header.setSessionToken(jsonConverterUtils.getString(jsonObject, ResponseHeader.SESSION_TOKEN));
        header.setSessionTokenExpiry(
                jsonConverterUtils.getLong(jsonObject, ResponseHeader.SESSION_TOKEN_EXPIRY));
        header.setBrandId(jsonConverterUtils.getString(jsonObject, ResponseHeader.BRAND_ID));
        header.setTimeStamp(jsonConverterUtils.getLong(jsonObject, ResponseHeader.TIME_STAMP));
        header.setIsUpdateReady(
                jsonConverterUtils.getBoolean(jsonObject, ResponseHeader.IS_UPDATE_READY));
        return header;
    }

    /**
     * The getter isUpdateReady and the read side's setter setIsUpdateReady refer to the same flag,
     * stored under IS_UPDATE_READY.
     */
    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final ResponseHeader header)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, ResponseHeader.APP_ID, header.getAppId());
        jsonConverterUtils.putString(jsonObject, ResponseHeader.SESSION_TOKEN, header.getSessionToken());
        jsonConverterUtils.putLong(jsonObject, ResponseHeader.SESSION_TOKEN_EXPIRY,
                header.getSessionTokenExpiry());
        jsonConverterUtils.putString(jsonObject, ResponseHeader.BRAND_ID, header.getBrandId());
        jsonConverterUtils.putLong(jsonObject, ResponseHeader.TIME_STAMP, header.getTimeStamp());
        jsonConverterUtils.putBoolean(jsonObject, ResponseHeader.IS_UPDATE_READY,
                header.isUpdateReady());
        return jsonObject;
    }
}
