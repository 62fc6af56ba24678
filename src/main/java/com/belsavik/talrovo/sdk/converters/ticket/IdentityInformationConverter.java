/*
 * Maps identity information between a JSONObject and its model through two string fields, gender
 * and proof id. It reads them into the constructor and writes them back from the getters.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.IdentityInformation;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts JSON into IdentityInformation models and vice-versa.
 */
public class IdentityInformationConverter extends BaseConverter<IdentityInformation> {

    /**
     * Unlike the camel-case keys in the other converters, these keys are upper-case. org.json key
     * lookup is case-sensitive, so a payload using "gender" would not match.
     */
    private static final String KEY_GENDER = "GENDER";
    private static final String KEY_PROOF_ID = "PROOF_ID";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /* package */ IdentityInformationConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(IdentityInformation.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected IdentityInformation convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // Both arguments are Strings, so their order must follow the model constructor. Reversed,
        // the code would still compile but would swap gender and proof id.
        return new IdentityInformation(
                jsonConverterUtils.getString(json, KEY_GENDER),
                jsonConverterUtils.getString(json, KEY_PROOF_ID)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final IdentityInformation model) throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putString(json, KEY_GENDER, model.getGender());
        jsonConverterUtils.putString(json, KEY_PROOF_ID, model.getProofId());
        return json;
    }

}
