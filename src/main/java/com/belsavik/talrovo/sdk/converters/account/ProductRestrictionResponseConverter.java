/*
 * Converts a product restriction response body between JSON and its model; the body holds only the
 * array under "restrictions". It extends BrokerResponseConverter, passing the JsonConverterUtils
 * and the model class up. Reading asks the helper for an array of ProductRestrictionInternal
 * elements, and writing hands the model's restriction list back under the same key.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.account.ProductRestrictionInternal;
import com.belsavik.talrovo.sdk.internal.models.account.ProductRestrictionResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductRestrictionResponseConverter extends BrokerResponseConverter<ProductRestrictionResponse> {

    /**
     * Used in both directions; changing it on one side only would make a written response
     * unreadable here.
     */
    private static final String KEY_RESTRICTIONS = "restrictions";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    ProductRestrictionResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(jsonConverterUtils, ProductRestrictionResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Override
    protected ProductRestrictionResponse convertBody(final JSONObject jsonResponseBody) throws JSONException {
        return new ProductRestrictionResponse(
                jsonConverterUtils.getJSONArray(jsonResponseBody, KEY_RESTRICTIONS, ProductRestrictionInternal.class)
        );
    }

    @Override
    protected JSONObject convertBody(final ProductRestrictionResponse response) throws JSONException {
        final JSONObject jsonProductRestrictionResponse = new JSONObject();
        jsonConverterUtils.putJSONArray(jsonProductRestrictionResponse, KEY_RESTRICTIONS, response.getRestrictions());
        return jsonProductRestrictionResponse;
    }
}
