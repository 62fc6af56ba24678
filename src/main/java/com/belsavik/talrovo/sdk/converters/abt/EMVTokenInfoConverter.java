/*
 * Converts EMVTokenInfo to and from a JSON object with three string keys, formFactor, fpanLast4
 * and dpanLast4, through the shared JsonConverterUtils. AccountTokenInternalConverter reads and
 * writes an EMVTokenInfo under its emvTokenInfo key.
 */
package com.belsavik.talrovo.sdk.converters.abt;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.abt.EMVTokenInfo;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class EMVTokenInfoConverter extends BaseConverter<EMVTokenInfo> {
    private static final String KEY_FORM_FACTOR = "formFactor";
    private static final String KEY_FPAN_LAST4 = "fpanLast4";
    private static final String KEY_DPAN_LAST4 = "dpanLast4";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    EMVTokenInfoConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(EMVTokenInfo.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected EMVTokenInfo convertJSONObjectToModel(
        @Nonnull final JSONObject jsonObject) throws JSONException {

        // All three arguments are Strings, so only their position ties each key to the right
        // constructor parameter. The read order here matches the write order below.
        return new EMVTokenInfo(
            jsonConverterUtils.getString(jsonObject, KEY_FORM_FACTOR),
            jsonConverterUtils.getString(jsonObject, KEY_FPAN_LAST4),
            jsonConverterUtils.getString(jsonObject, KEY_DPAN_LAST4)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
        @Nonnull final EMVTokenInfo emvTokenInfo) throws JSONException {

        // Each field is written under the same constant it is read from, which keeps the round
        // trip symmetric.
        final JSONObject jsonObject = new JSONObject();

        jsonConverterUtils.putString(jsonObject,
            KEY_FORM_FACTOR,
            emvTokenInfo.getFormFactor());

        jsonConverterUtils.putString(jsonObject,
            KEY_FPAN_LAST4,
            emvTokenInfo.getFpanLast4());

        jsonConverterUtils.putString(jsonObject,
            KEY_DPAN_LAST4,
            emvTokenInfo.getDpanLast4());

        return jsonObject;
    }
}
