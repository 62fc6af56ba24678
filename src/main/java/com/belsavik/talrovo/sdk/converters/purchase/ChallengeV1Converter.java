/*
 * Converts a ChallengeV1 model, five strings keyed version, url, md, paReq and termUrl, to and
 * from a flat JSON object. Both directions use the same key constants through JsonConverterUtils,
 * and no value is nested.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.ChallengeV1;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeV1Converter extends BaseConverter<ChallengeV1> {

    private static final String KEY_VERSION = "version";
    private static final String KEY_URL = "url";
    /**
     * These constants are the only place the field names are spelled, casing included. Editing one
     * changes the name for both reading and writing.
     */
    private static final String KEY_MD = "md";
    private static final String KEY_PA_REQ = "paReq";
    private static final String KEY_TERM_URL = "termUrl";

    @Nonnull private final JsonConverterUtils jsonConverterUtils;

    ChallengeV1Converter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(ChallengeV1.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected ChallengeV1 convertJSONObjectToModel(@Nonnull final JSONObject object)
            throws JSONException {
        // The argument order (md, paReq, termUrl, url, version) differs from the order in which
        // the keys are declared, because it follows the ChallengeV1 constructor. Since every
        // argument is a string, a misordering would compile and silently swap values.
        return new ChallengeV1(
                jsonConverterUtils.getString(object, KEY_MD),
                jsonConverterUtils.getString(object, KEY_PA_REQ),
                jsonConverterUtils.getString(object, KEY_TERM_URL),
                jsonConverterUtils.getString(object, KEY_URL),
                jsonConverterUtils.getString(object, KEY_VERSION)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final ChallengeV1 model)
            throws JSONException {

        final JSONObject jsonObject = new JSONObject();

        // Puts mirror the read order. Output key order still does not follow these calls, since
        // JSONObject does not keep insertion order.
        jsonConverterUtils.putString(jsonObject, KEY_MD, model.getMd());
        jsonConverterUtils.putString(jsonObject, KEY_PA_REQ, model.getPaReq());
        jsonConverterUtils.putString(jsonObject, KEY_TERM_URL, model.getTermUrl());
        jsonConverterUtils.putString(jsonObject, KEY_URL, model.getUrl());
        jsonConverterUtils.putString(jsonObject, KEY_VERSION, model.getVersion());

        return jsonObject;
    }

}
