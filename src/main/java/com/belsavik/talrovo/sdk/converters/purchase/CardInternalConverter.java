/*
 * Converts a card record between its model and JSON. The record holds card type, cardholder name,
 * expiry date, label, first six and last four digits, a saved token, an address, a list of missing
 * fields and two flags. Strings map one to one, the address is a nested Address object and the
 * missing fields are a string array. The two boolean flags become false on reading unless they are
 * exactly true.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Address;
import com.belsavik.talrovo.sdk.internal.models.purchase.CardInternal;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class CardInternalConverter extends BaseConverter<CardInternal> {

    private static final String CARD_TYPE = "cardType";
    private static final String CARDHOLDER_NAME = "cardholderName";
    private static final String EXPIRY_DATE = "expiryDate";

    private static final String LABEL = "label";
    private static final String FIRST_SIX = "firstSix";
    private static final String LAST_FOUR = "lastFour";
    private static final String SAVED_TOKEN = "savedToken";
    private static final String ADDRESS = "address";
    private static final String MISSING_FIELDS = "missingFields";
    private static final String MIT_ENABLED = "mitEnabled";
    private static final String REQUIRES_SECURITY_CODE = "requiresSecurityCode";


    @Nonnull private final JsonConverterUtils jsonConverterUtils;

    /**
     * Unlike the other converters in this package, the constructor is protected, so subclasses in
     * other packages can call it too.
     */
    protected CardInternalConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(CardInternal.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected CardInternal convertJSONObjectToModel(@Nonnull final JSONObject model)
            throws JSONException {
        // Seven string arguments come first, in the CardInternal constructor's order. Swapping any
        // two would still compile but exchange their values.
        return new CardInternal(
                jsonConverterUtils.getString(model, CARD_TYPE),
                jsonConverterUtils.getString(model, CARDHOLDER_NAME),
                jsonConverterUtils.getString(model, EXPIRY_DATE),
                jsonConverterUtils.getString(model, LABEL),
                jsonConverterUtils.getString(model, FIRST_SIX),
                jsonConverterUtils.getString(model, LAST_FOUR),
                jsonConverterUtils.getString(model, SAVED_TOKEN),
                jsonConverterUtils.<Address>getJSONObject(model, ADDRESS, Address.class),
                jsonConverterUtils.<String>getJSONArray(model, MISSING_FIELDS, String.class,
                        Collections.<String>emptyList()),
                Boolean.TRUE.equals(jsonConverterUtils.getBoolean(model, MIT_ENABLED)),
                Boolean.TRUE.equals(jsonConverterUtils.getBoolean(model, REQUIRES_SECURITY_CODE))
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final CardInternal model)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        jsonConverterUtils.putString(jsonObject, CARD_TYPE, model.getCardType());
        jsonConverterUtils.putString(jsonObject, CARDHOLDER_NAME, model.getCardholderName());
        jsonConverterUtils.putString(jsonObject, EXPIRY_DATE, model.getExpiryDate());
        jsonConverterUtils.putString(jsonObject, LABEL, model.getLabel());
        jsonConverterUtils.putString(jsonObject, FIRST_SIX, model.getFirstSix());
        jsonConverterUtils.putString(jsonObject, LAST_FOUR, model.getLastFour());
        jsonConverterUtils.putString(jsonObject, SAVED_TOKEN, model.getSavedToken());
        jsonConverterUtils.putJSONObject(jsonObject, ADDRESS, model.getAddress());
        jsonConverterUtils.putJSONArray(jsonObject, MISSING_FIELDS, model.getMissingFields());
        // Flags are written back from the model's boolean getters, so a flag that was null when
        // read is written out as an explicit false.
        jsonConverterUtils.putBoolean(jsonObject, MIT_ENABLED, model.isMitEnabled());
        jsonConverterUtils.putBoolean(jsonObject, REQUIRES_SECURITY_CODE, model.requiresSecurityCode());

        return jsonObject;
    }

}
