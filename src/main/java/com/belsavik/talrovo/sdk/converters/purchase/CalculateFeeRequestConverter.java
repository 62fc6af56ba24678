/*
 * Converts a fee calculation request whose body holds one array of line item summaries. The class
 * extends BrokerRequestConverter, which receives the utilities and the model class, and supplies
 * the two convertBody overloads that the base declares. Only the body is mapped here.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.talrovo.sdk.internal.models.purchase.CalculateFeeRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.LineItemSummary;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class CalculateFeeRequestConverter extends BrokerRequestConverter<CalculateFeeRequest> {

    /**
     * The JSON key is "products" while the model getter is getLineItemSummaries, so this constant
     * alone decides the field name.
     */
    private static final String PRODUCTS = "products";

    @Nonnull private final JsonConverterUtils jsonConverterUtils;

    CalculateFeeRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(jsonConverterUtils, CalculateFeeRequest.class);
        // A separate reference to the same utilities is kept because the body methods here call it
        // directly.
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected CalculateFeeRequest convertBody(@Nonnull JSONObject body) throws JSONException {
        return new CalculateFeeRequest(
                jsonConverterUtils.<LineItemSummary> getJSONArray(
                        body,
                        PRODUCTS,
                        LineItemSummary.class
                ));
    }

    @Nonnull
    @Override
    protected JSONObject convertBody(@Nonnull CalculateFeeRequest model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        jsonConverterUtils.putJSONArray(jsonObject, PRODUCTS, model.getLineItemSummaries());

        return jsonObject;
    }
}
