/*
 * Converts a NewCard model to and from JSON. The model has six string fields for the holder and
 * card details, a nested address object and two boolean flags. Strings and flags are read and
 * written directly through the shared JsonConverterUtils, while the address is passed to it as a
 * whole object with Address as its target class. On read, both flags are reduced from a Boolean
 * result to a plain true or false before the model is built.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Address;
import com.belsavik.talrovo.sdk.internal.models.purchase.NewCard;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for the {@link NewCard NewCard} class.
 */
public class NewCardConverter extends BaseConverter<NewCard> {

    /**
     * The key text is "cardholderName", the same as the cardholder key in the confirmation and
     * response converters, even though the constant here is spelled with an extra underscore.
     */
    private static final String CARD_HOLDER_NAME = "cardholderName";
    private static final String FIRST_NAME = "firstName";
    private static final String LAST_NAME = "lastName";
    private static final String CARD_NUMBER = "cardNumber";
    private static final String EXPIRY_DATE = "expiryDate";
    private static final String SECURITY_CODE = "securityCode";
    private static final String ADDRESS = "address";
    private static final String SHOULD_SAVE = "shouldSave";
    private static final String ENABLE_MIT = "enableMit";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;


    NewCardConverter(
            @Nonnull final JsonConverterUtils jsonConverterUtils
    ) {
        super(NewCard.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected NewCard convertJSONObjectToModel(@Nonnull final JSONObject json)
            throws JSONException {

        // Argument order must match the NewCard constructor; six strings come in a row, so a
        // misordering compiles without error. Boolean.TRUE.equals turns both false and a null
        // result into false, so only an explicit true enables shouldSave or enableMit, and no
        // unboxing NullPointerException can occur.
        return new NewCard(
                jsonConverterUtils.getString(json, CARD_HOLDER_NAME),
                jsonConverterUtils.getString(json, FIRST_NAME),
                jsonConverterUtils.getString(json, LAST_NAME),
                jsonConverterUtils.getString(json, CARD_NUMBER),
                jsonConverterUtils.getString(json, EXPIRY_DATE),
                jsonConverterUtils.getString(json, SECURITY_CODE),
                jsonConverterUtils.getJSONObject(json, ADDRESS, Address.class),
                Boolean.TRUE.equals(jsonConverterUtils.getBoolean(json, SHOULD_SAVE)),
                Boolean.TRUE.equals(jsonConverterUtils.getBoolean(json, ENABLE_MIT))
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final NewCard model)
            throws JSONException {

        final JSONObject json = new JSONObject();

        jsonConverterUtils.putString(json, CARD_HOLDER_NAME, model.getCardholderName());
        jsonConverterUtils.putString(json, FIRST_NAME, model.getFirstName());
        jsonConverterUtils.putString(json, LAST_NAME, model.getLastName());
        jsonConverterUtils.putString(json, CARD_NUMBER, model.getCardNumber());
        jsonConverterUtils.putString(json, EXPIRY_DATE, model.getExpiryDate());
        jsonConverterUtils.putString(json, SECURITY_CODE, model.getSecurityCode());
        // The address is written as a nested object, mirroring the getJSONObject call with
        // Address.class on read, not as flattened fields.
        jsonConverterUtils.putJSONObject(json, ADDRESS, model.getAddress());
        jsonConverterUtils.putBoolean(json, SHOULD_SAVE, model.isShouldSave());
        // The enableMit flag is written back even when false, so the output always holds both flag
        // keys passed to putBoolean.
        jsonConverterUtils.putBoolean(json, ENABLE_MIT, model.isEnableMIT());


        return json;
    }
}
