/*
 * Converts Auth3DSOptions to and from a JSON object holding one array, the list of supported 3DS
 * version strings; both directions go through JsonConverterUtils with the same key.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Auth3DSOptions;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class Auth3DSOptionsConverter extends BaseConverter<Auth3DSOptions> {

    private static final String KEY_SUPPORTED3DS_VERSIONS = "supported3dsVersions";

    @Nonnull private final JsonConverterUtils jsonConverterUtils;

    Auth3DSOptionsConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(Auth3DSOptions.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Auth3DSOptions convertJSONObjectToModel(@Nonnull final JSONObject object)
            throws JSONException {
        // The String.class argument tells the utilities to read each array element as a plain
        // string, not as a nested model.
        return new Auth3DSOptions(
                jsonConverterUtils.<String>getJSONArray(object, KEY_SUPPORTED3DS_VERSIONS, String.class)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Auth3DSOptions model)
            throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // A new JSONObject is built on each call, so the result carries only this one key.
        jsonConverterUtils.putJSONArray(jsonObject, KEY_SUPPORTED3DS_VERSIONS, model.getSupported3DSVersions());

        return jsonObject;
    }

}
