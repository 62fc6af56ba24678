/*
 * Converts a SavedCardConfirmation between its model and a flat JSON object of four strings:
 * approval code, cardholder name, first six and last four card digits. Reading and writing share
 * the same four key constants, so renaming a key changes both directions at once.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardConfirmation;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class SavedCardConfirmationConverter extends BaseConverter<SavedCardConfirmation> {

    private static final String KEY_APPROVAL_CODE = "approvalCode";
    private static final String KEY_CARDHOLDER_NAME = "cardholderName";
    private static final String KEY_FIRST_SIX = "firstSix";
    private static final String KEY_LAST_FOUR = "lastFour";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    SavedCardConfirmationConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(SavedCardConfirmation.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected SavedCardConfirmation convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // The arguments are positional, so their order must match the SavedCardConfirmation
        // constructor: approval code, cardholder name, first six, last four. Swapping the firstSix
        // and lastFour calls would still compile but would silently exchange the digits.
        return new SavedCardConfirmation(
                jsonConverterUtils.getString(jsonObject, KEY_APPROVAL_CODE),
                jsonConverterUtils.getString(jsonObject, KEY_CARDHOLDER_NAME),
                jsonConverterUtils.getString(jsonObject, KEY_FIRST_SIX),
                jsonConverterUtils.getString(jsonObject, KEY_LAST_FOUR));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
            @Nonnull final SavedCardConfirmation savedCardConfirmation) throws JSONException {
        // A fresh object is built on each call, and every field is written through putString. What
        // a null getter value turns into is therefore decided by JsonConverterUtils.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_APPROVAL_CODE,
                savedCardConfirmation.getApprovalCode());
        jsonConverterUtils.putString(jsonObject, KEY_CARDHOLDER_NAME,
                savedCardConfirmation.getCardholderName());
        jsonConverterUtils.putString(jsonObject, KEY_FIRST_SIX,
                savedCardConfirmation.getFirstSix());
        jsonConverterUtils.putString(jsonObject, KEY_LAST_FOUR,
                savedCardConfirmation.getLastFour());
        return jsonObject;
    }

}
