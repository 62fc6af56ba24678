/*
 * Converts a SavedCardResponse between its model and JSON. It holds three strings, token, firstSix
 * and lastFour, plus a nested mitAgreement object handled as a MitAgreement. The reader and the
 * writer use the same four keys in the same order, so the JSON written here has the shape the
 * reader expects.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.MitAgreement;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class SavedCardResponseConverter extends BaseConverter<SavedCardResponse> {

    private static final String KEY_TOKEN = "token";
    private static final String KEY_FIRST_SIX = "firstSix";
    private static final String KEY_LAST_FOUR = "lastFour";
    private static final String KEY_MIT_AGREEMENT = "mitAgreement";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    SavedCardResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(SavedCardResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected SavedCardResponse convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // The nested mitAgreement is requested with MitAgreement.class, so it comes back as a
        // typed model rather than raw JSON. The four values are passed in the order the
        // SavedCardResponse constructor takes them.
        return new SavedCardResponse(
                jsonConverterUtils.getString(jsonObject, KEY_TOKEN),
                jsonConverterUtils.getString(jsonObject, KEY_FIRST_SIX),
                jsonConverterUtils.getString(jsonObject, KEY_LAST_FOUR),
                jsonConverterUtils.getJSONObject(jsonObject, KEY_MIT_AGREEMENT, MitAgreement.class)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final SavedCardResponse savedCardResponse)
            throws JSONException {
        // Strings go through putString, while the agreement goes through putJSONObject.
        // putJSONObject receives the MitAgreement model itself, not a ready-made JSONObject.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_TOKEN, savedCardResponse.getToken());
        jsonConverterUtils.putString(jsonObject, KEY_FIRST_SIX, savedCardResponse.getFirstSix());
        jsonConverterUtils.putString(jsonObject, KEY_LAST_FOUR, savedCardResponse.getLastFour());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_MIT_AGREEMENT, savedCardResponse.getMitAgreement());
        return jsonObject;
    }

}
