/*
 * Converts a Payment model to and from JSON: an integer amount plus three nested objects, a
 * NewCard, a SavedCard and Auth3DSOptions. The amount goes through the shared JsonConverterUtils
 * directly, and each nested object is passed to it together with its target class. Every field is
 * read and written independently under one key constant each.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Auth3DSOptions;
import com.belsavik.talrovo.sdk.internal.models.purchase.NewCard;
import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCard;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for the {@link Payment Payment} class.
 */
public class PaymentConverter extends BaseConverter<Payment> {

    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_CARD = "card";
    private static final String KEY_SAVED_CARD = "savedCard";
    private static final String KEY_AUTH_3DS_OPTIONS = "auth3dsOptions";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;


    PaymentConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(Payment.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Payment convertJSONObjectToModel(@Nonnull final JSONObject json)
            throws JSONException {

        // The card and savedCard fields are read independently, and nothing here checks which of
        // the two is present. Whatever combination the JSON holds is passed to the Payment
        // constructor as read.
        return new Payment(
                jsonConverterUtils.getInteger(json, KEY_AMOUNT),
                jsonConverterUtils.getJSONObject(json, KEY_CARD, NewCard.class),
                jsonConverterUtils.getJSONObject(json, KEY_SAVED_CARD, SavedCard.class),
                jsonConverterUtils.getJSONObject(json, KEY_AUTH_3DS_OPTIONS, Auth3DSOptions.class)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Payment model)
            throws JSONException {

        final JSONObject json = new JSONObject();

        // The amount is written as an integer exactly as the model holds it; this converter
        // applies no unit change or scaling.
        jsonConverterUtils.putInteger(json, KEY_AMOUNT, model.getAmount());
        jsonConverterUtils.putJSONObject(json, KEY_CARD, model.getCard());
        jsonConverterUtils.putJSONObject(json, KEY_SAVED_CARD, model.getSavedCard());
        // The JSON key text is "auth3dsOptions" with lowercase "ds", while the getter is
        // getAuth3DSOptions; only the key text affects the JSON.
        jsonConverterUtils.putJSONObject(json, KEY_AUTH_3DS_OPTIONS, model.getAuth3DSOptions());

        return json;
    }
}
