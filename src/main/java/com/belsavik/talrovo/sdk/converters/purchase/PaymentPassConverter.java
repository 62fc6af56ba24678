/*
 * Converts a payment pass between JSON and the PaymentPass model, a pair of strings stored under
 * productRef and selectionKey; PaymentOrderConverter names PaymentPass as the element type of its
 * passes array.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.purchase.PaymentPass;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentPassConverter extends BaseConverter<PaymentPass> {

    private static final String PRODUCT_REF = "productRef";
    private static final String SELECTION_KEY = "selectionKey";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    PaymentPassConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(PaymentPass.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected PaymentPass convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Arguments follow the PaymentPass constructor's parameter order, product reference first,
        // then selection key; both are strings, so swapping them would still compile.
        return new PaymentPass(
                jsonConverterUtils.getString(jsonObject, PRODUCT_REF),
                jsonConverterUtils.getString(jsonObject, SELECTION_KEY)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PaymentPass paymentPass) throws JSONException {
        // Writes both strings under the same keys the reader uses.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, PRODUCT_REF, paymentPass.getProductRef());
        jsonConverterUtils.putString(jsonObject, SELECTION_KEY, paymentPass.getSelectionKey());
        return jsonObject;
    }
}
