/*
 * Converts a PaymentInstrumentsResponse to and from a JSON object whose only field is an "items"
 * array. Each element of the array is typed as PaymentOption through the shared
 * JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentInstrumentsResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOption;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for the {@link PaymentInstrumentsResponse PaymentInstrumentsResponse} class.
 */
public class PaymentInstrumentsResponseConverter
        extends BaseConverter<PaymentInstrumentsResponse> {

    private static final String KEY_ITEMS = "items";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;


    /**
     * The constructor is package-private; the class passed to super ties this converter to
     * PaymentInstrumentsResponse.
     */
    PaymentInstrumentsResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(PaymentInstrumentsResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected PaymentInstrumentsResponse convertJSONObjectToModel(@Nonnull final JSONObject json)
            throws JSONException {

        // The whole array is handed over with PaymentOption.class. How each entry is parsed, and
        // what happens with an empty or absent array, is decided by JsonConverterUtils.
        return new PaymentInstrumentsResponse(
                jsonConverterUtils.getJSONArray(json, KEY_ITEMS, PaymentOption.class)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PaymentInstrumentsResponse model)
            throws JSONException {

        final JSONObject json = new JSONObject();
        // Writes the list back under the same "items" key that is used on read.
        jsonConverterUtils.putJSONArray(json, KEY_ITEMS, model.getItems());
        return json;
    }
}
