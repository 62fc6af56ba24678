/*
 * Converts the user identity of an external order to and from a JSON object with two keys, id and
 * type, both kept as strings. The type is not checked against any set of values here.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.ExternalOrderUserIdentity;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps who an external order is for: an id and its type (ACCOUNT or APPLICATION).
 */
public class ExternalOrderUserIdentityConverter extends BaseConverter<ExternalOrderUserIdentity> {

    private static final String ID = "id";
    private static final String TYPE = "type";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    ExternalOrderUserIdentityConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(ExternalOrderUserIdentity.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected ExternalOrderUserIdentity convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // The argument order is id, then type. Both are strings, so swapping them would still
        // compile and go unnoticed.
        return new ExternalOrderUserIdentity(jsonConverterUtils.getString(jsonObject, ID),
                jsonConverterUtils.getString(jsonObject, TYPE));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final ExternalOrderUserIdentity userIdentity)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, ID, userIdentity.getId());
        jsonConverterUtils.putString(jsonObject, TYPE, userIdentity.getType());
        return jsonObject;
    }
}
