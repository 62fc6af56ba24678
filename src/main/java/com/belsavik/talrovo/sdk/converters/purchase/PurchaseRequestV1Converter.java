/*
 * Maps a PurchaseRequestV1 to and from a flat JSON object with seven keys. It covers the amount,
 * the description, the payments array, the products, the request reference, the user identity and
 * the order. Nested values are converted by class through JsonConverterUtils. On writing, products
 * and order are left out when they are null, while the other five fields are always passed to the
 * put helpers.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseRequestV1;
import com.belsavik.talrovo.sdk.models.purchase.PaymentOrder;
import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Converter between a JSONObject and a PurchaseRequestV1 model.
 */
public class PurchaseRequestV1Converter extends BaseConverter<PurchaseRequestV1> {

    /**
     * Keys shared by reading and writing; changing one changes the wire format both ways.
     */
    private static final String AMOUNT = "amount";
    private static final String DESCRIPTION = "description";
    private static final String PAYMENTS = "payments";
    private static final String PRODUCTS = "products";
    private static final String REQUEST_REFERENCE = "requestReference";
    private static final String USER_IDENTITY = "userIdentity";
    private static final String ORDER = "order";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    PurchaseRequestV1Converter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(PurchaseRequestV1.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected PurchaseRequestV1 convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // The arguments must follow the order of PurchaseRequestV1's constructor: amount,
        // description, payments, products, requestReference, userIdentity, order. Both Price and
        // PaymentOrder are read as nested objects by class.
        return new PurchaseRequestV1(jsonConverterUtils.getJSONObject(jsonObject, AMOUNT, Price.class),
                jsonConverterUtils.getString(jsonObject, DESCRIPTION),
                jsonConverterUtils.getJSONArray(jsonObject, PAYMENTS, Payment.class),
                jsonConverterUtils.getJSONObject(jsonObject, PRODUCTS, PaymentProducts.class),
                jsonConverterUtils.getString(jsonObject, REQUEST_REFERENCE),
                jsonConverterUtils.getJSONObject(jsonObject, USER_IDENTITY, UserIdentity.class),
                jsonConverterUtils.getJSONObject(jsonObject, ORDER, PaymentOrder.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PurchaseRequestV1 purchaseRequest) throws JSONException {
        // Keys are written in a different order than they are read. This makes no difference,
        // because org.json's JSONObject does not keep key order.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putJSONObject(jsonObject, USER_IDENTITY, purchaseRequest.getUserIdentity());
        jsonConverterUtils.putString(jsonObject, REQUEST_REFERENCE, purchaseRequest.getRequestReference());
        // The literal "amount" equals the AMOUNT constant used when reading, so the key
        // round-trips. Editing one of them without the other breaks reading back a written
        // request.
        jsonConverterUtils.putJSONObject(jsonObject, "amount", purchaseRequest.getAmount());
        jsonConverterUtils.putString(jsonObject, DESCRIPTION, purchaseRequest.getDescription());
        jsonConverterUtils.putJSONArray(jsonObject, PAYMENTS, purchaseRequest.getPayments());
        // Products and order are written only when non-null, so a request without them produces
        // JSON that lacks those keys entirely.
        if (purchaseRequest.getProducts() != null) {
            jsonConverterUtils.putJSONObject(jsonObject, PRODUCTS, purchaseRequest.getProducts());
        }
        if (purchaseRequest.getOrder() != null) {
            jsonConverterUtils.putJSONObject(jsonObject, ORDER, purchaseRequest.getOrder());
        }
        return jsonObject;
    }
}
