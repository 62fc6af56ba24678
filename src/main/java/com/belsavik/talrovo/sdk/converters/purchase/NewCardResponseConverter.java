/*
 * Converts a NewCardResponse model to and from a JSON object with three string fields: cardholder
 * name, first six and last four. Each direction goes field by field through the shared
 * JsonConverterUtils with one key constant per field.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.NewCardResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for the {@link NewCardResponse NewCardResponse} class.
 */
public class NewCardResponseConverter extends BaseConverter<NewCardResponse> {

    /**
     * The key texts match NewCardConfirmationConverter, which carries these same three fields plus
     * an approval code.
     */
    private static final String KEY_CARDHOLDER_NAME = "cardholderName";

    private static final String KEY_FIRST_SIX = "firstSix";

    private static final String KEY_LAST_FOUR = "lastFour";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;


    NewCardResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(NewCardResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected NewCardResponse convertJSONObjectToModel(@Nonnull final JSONObject json)
            throws JSONException {

        // Argument order must follow the NewCardResponse constructor. All three are strings, so a
        // swap would compile and put values in the wrong fields.
        return new NewCardResponse(
                jsonConverterUtils.getString(json, KEY_CARDHOLDER_NAME),
                jsonConverterUtils.getString(json, KEY_FIRST_SIX),
                jsonConverterUtils.getString(json, KEY_LAST_FOUR)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final NewCardResponse model)
            throws JSONException {

        final JSONObject json = new JSONObject();

        jsonConverterUtils.putString(json, KEY_CARDHOLDER_NAME, model.getCardholderName());
        jsonConverterUtils.putString(json, KEY_FIRST_SIX, model.getFirstSix());
        // The same keys are used as on read, so JSON produced here has the layout
        // convertJSONObjectToModel expects.
        jsonConverterUtils.putString(json, KEY_LAST_FOUR, model.getLastFour());


        return json;
    }
}
