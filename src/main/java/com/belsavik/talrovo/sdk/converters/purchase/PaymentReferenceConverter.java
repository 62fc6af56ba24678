/*
 * Converts a payment reference between JSON and the PaymentReference model. Four fields are plain
 * strings, while amount, new card and saved card are nested objects that JsonConverterUtils reads
 * and writes by class, as Price, NewCardConfirmation and SavedCardConfirmation. Read and write
 * share the seven key constants, so each field keeps one wire name in both directions.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.NewCardConfirmation;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentReference;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardConfirmation;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentReferenceConverter extends BaseConverter<PaymentReference> {

    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_MERCHANT_REFERENCE = "merchantReference";
    private static final String KEY_NEW_CARD = "newCard";
    private static final String KEY_PSP_REFERENCE = "pspReference";
    private static final String KEY_PSP_TYPE = "pspType";
    private static final String KEY_SAVED_CARD = "savedCard";
    private static final String KEY_STATUS = "status";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private; only this package can construct it, and the class token tells BaseConverter
     * which model it handles.
     */
    PaymentReferenceConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(PaymentReference.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected PaymentReference convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Arguments are positional in the PaymentReference constructor's order: amount, merchant
        // reference, new card, psp reference, psp type, saved card, status. Nested reads pass the
        // target class, matching the type each constructor slot expects.
        return new PaymentReference(
                jsonConverterUtils.getJSONObject(jsonObject, KEY_AMOUNT, Price.class),
                jsonConverterUtils.getString(jsonObject, KEY_MERCHANT_REFERENCE),
                jsonConverterUtils.getJSONObject(jsonObject, KEY_NEW_CARD, NewCardConfirmation.class),
                jsonConverterUtils.getString(jsonObject, KEY_PSP_REFERENCE),
                jsonConverterUtils.getString(jsonObject, KEY_PSP_TYPE),
                jsonConverterUtils.getJSONObject(jsonObject, KEY_SAVED_CARD, SavedCardConfirmation.class),
                jsonConverterUtils.getString(jsonObject, KEY_STATUS)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PaymentReference paymentReference) throws JSONException {
        // Nested models go out through putJSONObject and strings through putString, each under the
        // key its reader uses, so the result reads back through convertJSONObjectToModel.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putJSONObject(jsonObject, KEY_AMOUNT, paymentReference.getAmount());
        jsonConverterUtils.putString(jsonObject, KEY_MERCHANT_REFERENCE, paymentReference.getMerchantReference());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_NEW_CARD, paymentReference.getNewCard());
        jsonConverterUtils.putString(jsonObject, KEY_PSP_REFERENCE, paymentReference.getPspReference());
        jsonConverterUtils.putString(jsonObject, KEY_PSP_TYPE, paymentReference.getPspType());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_SAVED_CARD, paymentReference.getSavedCard());
        jsonConverterUtils.putString(jsonObject, KEY_STATUS, paymentReference.getStatus());
        return jsonObject;
    }
}
