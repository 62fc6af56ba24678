/*
 * Maps payment card information between a JSONObject and its model using two string fields, the
 * masked PAN and the card type. It reads them into the constructor and writes them back from the
 * getters under the same keys.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.ticket.PaymentCardInfo;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts JSON into PaymentCardInfo models and vice-versa.
 */
public class PaymentCardInfoConverter extends BaseConverter<PaymentCardInfo> {

    private static final String KEY_MASKED_PAN = "maskedPan";
    private static final String KEY_PAYMENT_CARD_TYPE = "paymentCardType";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * This constructor is package-private, so instances can be created only from within this
     * package, using the helper that is passed in.
     */
    PaymentCardInfoConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(PaymentCardInfo.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected PaymentCardInfo convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // Both values are Strings, so their argument order must follow the model constructor.
        // Reversed, the code would compile but would store the card type as the PAN and the PAN as
        // the type.
        return new PaymentCardInfo(
                jsonConverterUtils.getString(json, KEY_MASKED_PAN),
                jsonConverterUtils.getString(json, KEY_PAYMENT_CARD_TYPE)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PaymentCardInfo model) throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putString(json, KEY_MASKED_PAN, model.getMaskedPan());
        jsonConverterUtils.putString(json, KEY_PAYMENT_CARD_TYPE, model.getPaymentCardType());
        return json;
    }
}
