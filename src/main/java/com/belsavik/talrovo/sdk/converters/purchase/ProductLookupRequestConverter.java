/*
 * Converts a product lookup request to and from a JSON body that holds one nested object under
 * "criteria". The class hands the shared JsonConverterUtils and the model class to
 * BrokerRequestConverter and overrides only convertBody in both directions. The nested Criteria is
 * read and written by class through JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.talrovo.sdk.internal.models.purchase.Criteria;
import com.belsavik.talrovo.sdk.internal.models.purchase.ProductLookupRequest;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Converter between a JSONObject and a ProductLookupRequest model.
 */
public class ProductLookupRequestConverter extends BrokerRequestConverter<ProductLookupRequest> {

    private static final String KEY_CRITERIA = "criteria";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private, so instances come from inside this package, such as from
     * PurchaseConvertersProvider.
     */
    ProductLookupRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(jsonConverterUtils, ProductLookupRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Override
    public ProductLookupRequest convertBody(final JSONObject jsonObject) throws JSONException {
        // Reads the object under "criteria" as a Criteria through JsonConverterUtils, looked up by
        // class, and wraps it as the request's only field.
        return new ProductLookupRequest(jsonConverterUtils.getJSONObject(jsonObject, KEY_CRITERIA, Criteria.class));
    }

    @Override
    public JSONObject convertBody(final ProductLookupRequest productLookupRequest) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Writes the criteria under the same key the reader uses, so a converted request reads
        // back to the same field.
        jsonConverterUtils.putJSONObject(jsonObject, KEY_CRITERIA, productLookupRequest.getCriteria());
        return jsonObject;
    }
}
