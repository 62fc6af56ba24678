/*
 * Converts UpdateTokenLabelRequest to and from a JSON object with a single label key, read and
 * written through the shared JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.abt;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.abt.UpdateTokenLabelRequest;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTokenLabelRequestConverter extends BaseConverter<UpdateTokenLabelRequest> {
    /**
     * Same key text as the label used by the enrolment request and the account token converters,
     * so a label update sends the field under the same name that tokens carry it in.
     */
    private static final String KEY_LABEL = "label";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    UpdateTokenLabelRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(UpdateTokenLabelRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected UpdateTokenLabelRequest convertJSONObjectToModel(
        @Nonnull final JSONObject jsonObject) throws JSONException {

        return new UpdateTokenLabelRequest(
            jsonConverterUtils.getString(jsonObject, KEY_LABEL)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
        @Nonnull final
        UpdateTokenLabelRequest updateTokenLabelRequest)
        throws JSONException {

        // A fresh JSONObject is built on each call, so the returned object never shares state with
        // earlier results.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_LABEL, updateTokenLabelRequest.getLabel());

        return jsonObject;
    }
}
