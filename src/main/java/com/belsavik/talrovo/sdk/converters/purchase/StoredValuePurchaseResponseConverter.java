/*
 * Converts a StoredValuePurchaseResponse to and from a JSON object that holds a single
 * svaPurchaseId string. Both directions use the shared JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.StoredValuePurchaseResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class StoredValuePurchaseResponseConverter extends BaseConverter<StoredValuePurchaseResponse> {

    private static final String KEY_SVA_PURCHASE_ID = "svaPurchaseId";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private like the other converters in this package. It passes
     * StoredValuePurchaseResponse.class up to BaseConverter.
     */
    StoredValuePurchaseResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(StoredValuePurchaseResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected StoredValuePurchaseResponse convertJSONObjectToModel(
            @Nonnull final JSONObject jsonObject) throws JSONException {
        return new StoredValuePurchaseResponse(
                jsonConverterUtils.getString(jsonObject, KEY_SVA_PURCHASE_ID));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
            @Nonnull final StoredValuePurchaseResponse storedValuePurchaseResponse)
            throws JSONException {
        // The writer emits the same single key that the reader consumes, so both directions share
        // one wire name. Adding a field to the model means adding a matching key in both methods.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_SVA_PURCHASE_ID,
                storedValuePurchaseResponse.getSvaPurchaseId());
        return jsonObject;
    }

}
