/*
 * Converts a payment order between JSON and the PaymentOrder model, which holds a token id string
 * and a passes array whose elements are typed as PaymentPass, the model that PaymentPassConverter
 * in this package handles.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.purchase.PaymentOrder;
import com.belsavik.talrovo.sdk.models.purchase.PaymentPass;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentOrderConverter extends BaseConverter<PaymentOrder> {

    private static final String TOKEN_ID = "tokenId";
    private static final String PASSES = "passes";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private, so only classes in this package can create the converter.
     */
    PaymentOrderConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(PaymentOrder.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected PaymentOrder convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // The passes array is read with PaymentPass as its element type and, unlike the order
        // items in PaymentProductsConverter, is not wrapped in CollectionUtils.emptyIfNull, so the
        // model gets whatever getJSONArray returns.
        return new PaymentOrder(
                jsonConverterUtils.getString(jsonObject, TOKEN_ID),
                jsonConverterUtils.getJSONArray(jsonObject, PASSES, PaymentPass.class)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PaymentOrder paymentOrder) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, TOKEN_ID, paymentOrder.getTokenId());
        jsonConverterUtils.putJSONArray(jsonObject, PASSES, paymentOrder.getPasses());
        return jsonObject;
    }
}
