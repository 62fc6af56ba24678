/*
 * Converts a RequiredIdentityInformation to and from a JSON object with a single string field,
 * "type", read and written through JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.RequiredIdentityInformation;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class RequiredIdentityInformationConverter extends BaseConverter<RequiredIdentityInformation> {

    /**
     * Package-private rather than private, so other classes in this package can use the same key.
     */
    static final String KEY_TYPE = "type";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    RequiredIdentityInformationConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(RequiredIdentityInformation.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected RequiredIdentityInformation convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        return new RequiredIdentityInformation(jsonConverterUtils.getString(jsonObject, KEY_TYPE));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final RequiredIdentityInformation type)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // The parameter named type is the whole model; its type string is written under the key
        // the reader uses.
        jsonConverterUtils.putString(jsonObject, KEY_TYPE, (type).getType());
        return jsonObject;
    }
}
