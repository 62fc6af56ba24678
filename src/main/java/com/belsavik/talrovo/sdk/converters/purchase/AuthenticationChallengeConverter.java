/*
 * Converts an authentication challenge, made of a return URL, an authentication script and a
 * signature, between its model and a JSON object of three strings. Both directions go through
 * JsonConverterUtils with the same three key constants.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthenticationChallenge;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationChallengeConverter extends BaseConverter<AuthenticationChallenge> {

    private static final String KEY_RETURN_URL = "returnUrl";
    private static final String KEY_AUTHENTICATION_SCRIPT = "authenticationScript";
    private static final String KEY_SIGNATURE = "signature";

    @Nonnull private final JsonConverterUtils jsonConverterUtils;

    AuthenticationChallengeConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(AuthenticationChallenge.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected AuthenticationChallenge convertJSONObjectToModel(@Nonnull final JSONObject object)
            throws JSONException {
        // All three values are strings, so the compiler cannot catch swapped arguments; this order
        // must match the AuthenticationChallenge constructor.
        return new AuthenticationChallenge(
                jsonConverterUtils.getString(object, KEY_RETURN_URL),
                jsonConverterUtils.getString(object, KEY_AUTHENTICATION_SCRIPT),
                jsonConverterUtils.getString(object, KEY_SIGNATURE)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final AuthenticationChallenge model)
            throws JSONException {

        final JSONObject jsonObject = new JSONObject();

        // The JSON key is "returnUrl" while the getter is getReturnURL. The key constant, not the
        // getter's name, fixes the field name in the JSON.
        jsonConverterUtils.putString(jsonObject, KEY_RETURN_URL, model.getReturnURL());
        jsonConverterUtils.putString(jsonObject, KEY_AUTHENTICATION_SCRIPT,
                model.getAuthenticationScript());
        jsonConverterUtils.putString(jsonObject, KEY_SIGNATURE, model.getSignature());

        return jsonObject;
    }

}
