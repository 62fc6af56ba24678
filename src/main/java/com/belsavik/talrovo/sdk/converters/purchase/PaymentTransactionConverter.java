/*
 * Converts a payment transaction between its model and a flat JSON object with twelve keys. The
 * amount, the new-card and saved-card confirmations and the 3DS challenge response travel as
 * nested objects, and every other field is a string. Both methods share the same key constants and
 * hand each read and write to the JsonConverterUtils helper. Nested values are read by passing
 * their model class to the helper.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.NewCardConfirmation;
import com.belsavik.talrovo.sdk.internal.models.purchase.Pay3DSChallengeResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentTransaction;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardConfirmation;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps a PaymentTransaction to and from JSON: the keys of PaymentReference plus the card, funding
 * and postcode fields and the nested 3DS challenge.
 */
public class PaymentTransactionConverter extends BaseConverter<PaymentTransaction> {

    /**
     * Each constant is used by both reading and writing, so a key renamed here changes the parsed
     * and the emitted JSON together and the two directions cannot drift apart.
     */
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_BACK_ACCOUNT_NUMBER = "backAccountNumber";
    private static final String KEY_CARD_TYPE = "cardType";
    private static final String KEY_FUNDING_SOURCE = "fundingSource";
    private static final String KEY_MERCHANT_REFERENCE = "merchantReference";
    private static final String KEY_NEW_CARD = "newCard";
    private static final String KEY_PAY_3DS_CHALLENGE_RESPONSE = "pay3DSChallengeResponse";
    private static final String KEY_POST_CODE = "postCode";
    private static final String KEY_PSP_REFERENCE = "pspReference";
    private static final String KEY_PSP_TYPE = "pspType";
    private static final String KEY_SAVED_CARD = "savedCard";
    private static final String KEY_STATUS = "status";

    /**
     * The shared helper that performs every per-key read and write in both methods; this converter
     * keeps no other state.
     */
    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private, so instances are only created from within this package; the helper is
     * stored for both conversion directions.
     */
    PaymentTransactionConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(PaymentTransaction.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected PaymentTransaction convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // Arguments are positional and must follow the PaymentTransaction constructor order
        // exactly. Eight of the twelve values are strings, so swapping two adjacent getString
        // lines, for example pspReference and pspType, would still compile and would silently
        // exchange those two fields.
        return new PaymentTransaction(
                jsonConverterUtils.getJSONObject(json, KEY_AMOUNT, Price.class),
                jsonConverterUtils.getString(json, KEY_BACK_ACCOUNT_NUMBER),
                jsonConverterUtils.getString(json, KEY_CARD_TYPE),
                jsonConverterUtils.getString(json, KEY_FUNDING_SOURCE),
                jsonConverterUtils.getString(json, KEY_MERCHANT_REFERENCE),
                jsonConverterUtils.getJSONObject(json, KEY_NEW_CARD, NewCardConfirmation.class),
                jsonConverterUtils.getJSONObject(json, KEY_PAY_3DS_CHALLENGE_RESPONSE, Pay3DSChallengeResponse.class),
                jsonConverterUtils.getString(json, KEY_POST_CODE),
                jsonConverterUtils.getString(json, KEY_PSP_REFERENCE),
                jsonConverterUtils.getString(json, KEY_PSP_TYPE),
                jsonConverterUtils.getJSONObject(json, KEY_SAVED_CARD, SavedCardConfirmation.class),
                jsonConverterUtils.getString(json, KEY_STATUS)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PaymentTransaction model) throws JSONException {
        // Writes the same twelve keys that reading expects, one helper call per model getter, so a
        // JSON produced here can be read back by convertJSONObjectToModel.
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putJSONObject(json, KEY_AMOUNT, model.getAmount());
        jsonConverterUtils.putString(json, KEY_BACK_ACCOUNT_NUMBER, model.getBackAccountNumber());
        jsonConverterUtils.putString(json, KEY_CARD_TYPE, model.getCardType());
        jsonConverterUtils.putString(json, KEY_FUNDING_SOURCE, model.getFundingSource());
        jsonConverterUtils.putString(json, KEY_MERCHANT_REFERENCE, model.getMerchantReference());
        // Both the new-card and the saved-card confirmation are handed to the helper as they are
        // held on the model.
        jsonConverterUtils.putJSONObject(json, KEY_NEW_CARD, model.getNewCard());
        jsonConverterUtils.putJSONObject(json, KEY_PAY_3DS_CHALLENGE_RESPONSE, model.getPay3DSChallengeResponse());
        jsonConverterUtils.putString(json, KEY_POST_CODE, model.getPostCode());
        jsonConverterUtils.putString(json, KEY_PSP_REFERENCE, model.getPspReference());
        jsonConverterUtils.putString(json, KEY_PSP_TYPE, model.getPspType());
        jsonConverterUtils.putJSONObject(json, KEY_SAVED_CARD, model.getSavedCard());
        jsonConverterUtils.putString(json, KEY_STATUS, model.getStatus());
        return json;
    }
}
