/*
 * Converts a SavedCard between its model and JSON. It carries two strings, token and securityCode,
 * plus the enableMit flag. Both methods hand each field to JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCard;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class SavedCardConverter extends BaseConverter<SavedCard> {

    private static final String KEY_SECURITY_CODE = "securityCode";
    private static final String KEY_TOKEN = "token";
    private static final String ENABLE_MIT = "enableMit";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    SavedCardConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(SavedCard.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected SavedCard convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // The token comes first in this call even though securityCode is declared first among the
        // keys; the order follows the SavedCard constructor, not the constants.
        // Boolean.TRUE.equals turns any result other than Boolean.TRUE, including null, into
        // false. So a missing or non-true enableMit gives a plain false rather than a null.
        return new SavedCard(
                jsonConverterUtils.getString(jsonObject, KEY_TOKEN),
                jsonConverterUtils.getString(jsonObject, KEY_SECURITY_CODE),
                Boolean.TRUE.equals(jsonConverterUtils.getBoolean(jsonObject, ENABLE_MIT)));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final SavedCard savedCard)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_TOKEN, savedCard.getToken());
        jsonConverterUtils.putString(jsonObject, KEY_SECURITY_CODE, savedCard.getSecurityCode());
        jsonConverterUtils.putBoolean(jsonObject, ENABLE_MIT, savedCard.isEnableMIT());
        return jsonObject;
    }

}
