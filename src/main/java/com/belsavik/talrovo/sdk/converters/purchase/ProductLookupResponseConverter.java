/*
 * Converts a product lookup response to and from a JSON body whose only content is an array of
 * products under "lookupData". The class passes the shared JsonConverterUtils and the model class
 * to BrokerResponseConverter and overrides convertBody in both directions. Each array element is
 * mapped as a Product by class through JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.internal.models.purchase.ProductLookupResponse;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Converter between a JSONObject and a ProductLookupResponse model.
 */
public class ProductLookupResponseConverter extends BrokerResponseConverter<ProductLookupResponse> {

    private static final String KEY_LOOKUP_DATA = "lookupData";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private; PurchaseConvertersProvider creates the instance.
     */
    ProductLookupResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(jsonConverterUtils, ProductLookupResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Override
    public ProductLookupResponse convertBody(final JSONObject jsonObject) throws JSONException {
        // Unlike the array reads in the purchase converters, this call passes
        // Collections.emptyList() as a fourth argument, a default for the lookup data. That list
        // is immutable, so code that receives it from the model cannot add to it.
        final List<Product> lookupData =
                jsonConverterUtils.getJSONArray(jsonObject, KEY_LOOKUP_DATA, Product.class, Collections.emptyList());
        return new ProductLookupResponse(lookupData);
    }

    @Override
    public JSONObject convertBody(final ProductLookupResponse productLookupResponse) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Writes the product list under the same key the reader uses.
        jsonConverterUtils.putJSONArray(jsonObject, KEY_LOOKUP_DATA, productLookupResponse.getLookupData());
        return jsonObject;
    }
}
