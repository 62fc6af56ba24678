/*
 * Reads and writes the body of a fee calculation response, which carries a single transaction fee
 * as a nested Price object. BrokerResponseConverter, given the same utilities and the model class,
 * declares the convertBody overloads that this class supplies.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.purchase.CalculateFeeResponse;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class CalculateFeeResponseConverter
        extends BrokerResponseConverter<CalculateFeeResponse> {

    private static final String TRANSACTION_FEE = "transactionFee";

    @Nonnull private final JsonConverterUtils jsonConverterUtils;

    CalculateFeeResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(jsonConverterUtils, CalculateFeeResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected CalculateFeeResponse convertBody(@Nonnull JSONObject body) throws JSONException {
        // Price.class tells the utilities which model to build from the "transactionFee" object.
        return new CalculateFeeResponse(
                jsonConverterUtils.<Price>getJSONObject(body, TRANSACTION_FEE, Price.class));
    }

    /**
     * The two overloads are told apart by parameter type: the JSONObject version reads a model,
     * and this model version writes JSON.
     */
    @Nonnull
    @Override
    protected JSONObject convertBody(@Nonnull CalculateFeeResponse model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        jsonConverterUtils.putJSONObject(jsonObject, TRANSACTION_FEE, model.getTransactionFee());

        return jsonObject;
    }

}
