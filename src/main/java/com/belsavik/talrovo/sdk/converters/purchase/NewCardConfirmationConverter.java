/*
 * Converts a NewCardConfirmation model to and from a flat JSON object of four string fields:
 * cardholder name, first six, last four and approval code. Reading and writing both go field by
 * field through the shared JsonConverterUtils using the same key constants, so the two directions
 * stay aligned.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.NewCardConfirmation;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for the {@link NewCardConfirmation NewCardConfirmation} class.
 */
public class NewCardConfirmationConverter extends BaseConverter<NewCardConfirmation> {

    /**
     * The first three key texts are the same as those in NewCardResponseConverter; approvalCode is
     * the one extra field this model carries.
     */
    private static final String CARDHOLDER_NAME = "cardholderName";
    private static final String FIRST_SIX = "firstSix";
    private static final String LAST_FOUR = "lastFour";
    private static final String APPROVAL_CODE = "approvalCode";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;


    NewCardConfirmationConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(NewCardConfirmation.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected NewCardConfirmation convertJSONObjectToModel(@Nonnull final JSONObject json)
            throws JSONException {

        // All four arguments are strings, so their order must match the NewCardConfirmation
        // constructor exactly. A reordering would still compile, but it would put, for example,
        // the lastFour value into the firstSix slot.
        return new NewCardConfirmation(
                jsonConverterUtils.getString(json, CARDHOLDER_NAME),
                jsonConverterUtils.getString(json, FIRST_SIX),
                jsonConverterUtils.getString(json, LAST_FOUR),
                jsonConverterUtils.getString(json, APPROVAL_CODE)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final NewCardConfirmation model)
            throws JSONException {

        final JSONObject json = new JSONObject();

        jsonConverterUtils.putString(json, CARDHOLDER_NAME, model.getCardholderName());
        jsonConverterUtils.putString(json, FIRST_SIX, model.getFirstSix());
        jsonConverterUtils.putString(json, LAST_FOUR, model.getLastFour());
        // Written last like it is read last; key order in the JSON carries no meaning, only the
        // key text does.
        jsonConverterUtils.putString(json, APPROVAL_CODE, model.getApprovalCode());


        return json;
    }
}
