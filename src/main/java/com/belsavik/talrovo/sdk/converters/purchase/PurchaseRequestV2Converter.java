/*
 * Maps a PurchaseRequestV2 to and from a JSON object with two nested objects: an Auth3DSRequest
 * under "auth3dsRequest" and PaymentProducts under "products". Both are converted by class through
 * JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Auth3DSRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseRequestV2;
import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Converter between a JSONObject and a PurchaseRequestV2 model.
 */
public class PurchaseRequestV2Converter extends BaseConverter<PurchaseRequestV2> {

    private static final String KEY_AUTH_3DS_REQUEST = "auth3dsRequest";
    private static final String KEY_PRODUCTS = "products";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    PurchaseRequestV2Converter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(PurchaseRequestV2.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected PurchaseRequestV2 convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // The arguments follow PurchaseRequestV2's constructor order: the 3DS request first, then
        // the products.
        return new PurchaseRequestV2(jsonConverterUtils.getJSONObject(jsonObject, KEY_AUTH_3DS_REQUEST, Auth3DSRequest.class),
                jsonConverterUtils.getJSONObject(jsonObject, KEY_PRODUCTS, PaymentProducts.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PurchaseRequestV2 purchaseRequest) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Unlike PurchaseRequestV1Converter, this writes products without a null check, so any
        // null handling is left to putJSONObject.
        jsonConverterUtils.putJSONObject(jsonObject, KEY_AUTH_3DS_REQUEST, purchaseRequest.getAuth3DSRequest());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_PRODUCTS, purchaseRequest.getProducts());
        return jsonObject;
    }
}
