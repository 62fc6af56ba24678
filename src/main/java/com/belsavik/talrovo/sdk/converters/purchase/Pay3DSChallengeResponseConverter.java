/*
 * Converts a Pay3DSChallengeResponse model to and from a JSON object holding two nested objects, a
 * ChallengeV1 and an AuthenticationChallenge. Both are handed to the shared JsonConverterUtils as
 * whole objects with their target class, so their inner fields are handled outside this class. The
 * write path uses the same keys as the read path.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthenticationChallenge;
import com.belsavik.talrovo.sdk.internal.models.purchase.ChallengeV1;
import com.belsavik.talrovo.sdk.internal.models.purchase.Pay3DSChallengeResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for the {@link Pay3DSChallengeResponse Pay3DSChallengeResponse} class.
 */
public class Pay3DSChallengeResponseConverter extends BaseConverter<Pay3DSChallengeResponse> {

    private static final String KEY_AUTHENTICATION_CHALLENGE = "authenticationChallenge";
    private static final String KEY_CHALLENGE_TYPE = "challengeType";
    private static final String KEY_CHALLENGE_V1 = "challengeV1";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;


    Pay3DSChallengeResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(Pay3DSChallengeResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Pay3DSChallengeResponse convertJSONObjectToModel(@Nonnull final JSONObject json)
            throws JSONException {

        // The ChallengeV1 comes first and the AuthenticationChallenge second, matching the
        // Pay3DSChallengeResponse constructor. The class arguments decide which type each nested
        // object becomes.
        return new Pay3DSChallengeResponse(
                jsonConverterUtils.getJSONObject(json, KEY_CHALLENGE_V1, ChallengeV1.class),
                jsonConverterUtils.getJSONObject(
                        json,
                        KEY_AUTHENTICATION_CHALLENGE,
                        AuthenticationChallenge.class
                )
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Pay3DSChallengeResponse model)
            throws JSONException {

        final JSONObject json = new JSONObject();
        // Uses the same keys as convertJSONObjectToModel, so both directions agree on where each
        // nested object lives in the JSON.
        jsonConverterUtils.putJSONObject(json, KEY_CHALLENGE_V1, model.getChallengeV1());
        jsonConverterUtils.putJSONObject(json, KEY_AUTHENTICATION_CHALLENGE,
                model.getAuthenticationChallenge());

        return json;
    }
}
