/*
 * Converts a barcode request between its model and JSON using seven keys. Brand, request
 * reference, UPC, biller id and user email are strings, while user identity and restrictions are
 * nested objects typed UserIdentity and Restrictions. Reading and writing use the same seven key
 * constants, so a model survives a round trip with every field in place.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.InCommBarcodeRequest;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.Restrictions;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the {@link JSONObject} format of {@link InCommBarcodeRequest} into the model and vice versa.
 */
public class InCommBarcodeRequestConverter extends BaseConverter<InCommBarcodeRequest> {

    private static final String KEY_BRAND = "brand";
    private static final String KEY_REQUEST_REFERENCE = "requestReference";
    private static final String KEY_USER_IDENTITY = "userIdentity";
    private static final String KEY_UPC = "upc";
    private static final String KEY_BILLER_ID = "billerId";
    private static final String KEY_RESTRICTIONS = "restrictions";
    private static final String KEY_USER_EMAIL = "userEmail";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * The constructor is package-private, so instances are created from within this package.
     */
    InCommBarcodeRequestConverter(@Nonnull final JsonConverterUtils utils) {
        super(InCommBarcodeRequest.class);
        jsonConverterUtils = utils;
    }

    @Nonnull
    @Override
    protected InCommBarcodeRequest convertJSONObjectToModel(@Nonnull final JSONObject model)
            throws JSONException {

        // All seven values are pulled by key before the model is built, and five of them are
        // strings.
        final String brand = jsonConverterUtils.getString(model, KEY_BRAND);
        final String requestReference = jsonConverterUtils.getString(model, KEY_REQUEST_REFERENCE);
        // The class argument sets the model type the nested 'userIdentity' object is decoded into.
        // The 'restrictions' object below is handled the same way with Restrictions.
        final UserIdentity userIdentity = jsonConverterUtils.getJSONObject(model, KEY_USER_IDENTITY, UserIdentity.class);
        final String upc = jsonConverterUtils.getString(model, KEY_UPC);
        final String billerId = jsonConverterUtils.getString(model, KEY_BILLER_ID);
        final Restrictions restrictions = jsonConverterUtils.getJSONObject(model, KEY_RESTRICTIONS, Restrictions.class);
        final String userEmail = jsonConverterUtils.getString(model, KEY_USER_EMAIL);

        // The constructor is positional, with five String parameters among its seven. The order
        // brand, requestReference, userIdentity, upc, billerId, restrictions, userEmail must match
        // its declaration. Swapping upc and billerId, for instance, would compile and silently
        // exchange the two values.
        return new InCommBarcodeRequest(brand, requestReference, userIdentity, upc, billerId, restrictions,
                userEmail);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final InCommBarcodeRequest commBarcodeRequest)
            throws JSONException {

        // Each put mirrors one read above with the same key constant.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_BRAND, commBarcodeRequest.getBrand());
        jsonConverterUtils.putString(jsonObject, KEY_REQUEST_REFERENCE, commBarcodeRequest.getRequestReference());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_USER_IDENTITY, commBarcodeRequest.getUserIdentity());
        jsonConverterUtils.putString(jsonObject, KEY_UPC, commBarcodeRequest.getUpc());
        jsonConverterUtils.putString(jsonObject, KEY_BILLER_ID, commBarcodeRequest.getBillerId());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_RESTRICTIONS, commBarcodeRequest.getRestrictions());
        jsonConverterUtils.putString(jsonObject, KEY_USER_EMAIL, commBarcodeRequest.getUserEmail());

        return jsonObject;
    }
}
