/*
 * Converts a payment provider between JSON and the PaymentProvider model, which holds just a label
 * and a type, both plain strings under the keys label and type.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentProvider;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentProviderConverter extends BaseConverter<PaymentProvider> {

    private static final String LABEL = "label";
    private static final String TYPE = "type";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private; the class token tells BaseConverter its model type.
     */
    PaymentProviderConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(PaymentProvider.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected PaymentProvider convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Label comes first, then type, matching the PaymentProvider constructor by position; both
        // are strings, so a swap would compile.
        return new PaymentProvider(
                jsonConverterUtils.getString(jsonObject, LABEL),
                jsonConverterUtils.getString(jsonObject, TYPE)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PaymentProvider paymentProvider) throws JSONException {
        // Writes the two strings back under the keys the reader uses.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, LABEL, paymentProvider.getLabel());
        jsonConverterUtils.putString(jsonObject, TYPE, paymentProvider.getType());
        return jsonObject;
    }
}
