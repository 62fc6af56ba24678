/*
 * Converts an UpdateSavedCardRequest between its model and JSON. cardholderName, firstName,
 * lastName and expiryDate are strings, and address is a nested object read as an Address. Both
 * directions use the same five keys. The key constants are declared in a different order from the
 * one the code reads and writes them in.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Address;
import com.belsavik.talrovo.sdk.internal.models.purchase.UpdateSavedCardRequest;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSavedCardRequestConverter extends BaseConverter<UpdateSavedCardRequest> {

    private static final String KEY_ADDRESS = "address";
    private static final String KEY_CARDHOLDER_NAME = "cardholderName";
    private static final String KEY_FIRST_NAME = "firstName";
    private static final String KEY_LAST_NAME = "lastName";
    private static final String KEY_EXPIRY_DATE = "expiryDate";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    UpdateSavedCardRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(UpdateSavedCardRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected UpdateSavedCardRequest convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // The arguments follow the UpdateSavedCardRequest constructor order: cardholder name,
        // first name, last name, address, expiry date. Here address sits between the name fields
        // and the expiry date, unlike in the key list above.
        return new UpdateSavedCardRequest(
                jsonConverterUtils.getString(jsonObject, KEY_CARDHOLDER_NAME),
                jsonConverterUtils.getString(jsonObject, KEY_FIRST_NAME),
                jsonConverterUtils.getString(jsonObject, KEY_LAST_NAME),
                jsonConverterUtils.getJSONObject(jsonObject, KEY_ADDRESS, Address.class),
                jsonConverterUtils.getString(jsonObject, KEY_EXPIRY_DATE));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
            @Nonnull final UpdateSavedCardRequest updateSavedCardRequest) throws JSONException {
        // The writes mirror the read order and put every field, including the nested Address
        // through putJSONObject. No field is skipped when null, so null handling rests with
        // JsonConverterUtils.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_CARDHOLDER_NAME,
                updateSavedCardRequest.getCardholderName());
        jsonConverterUtils.putString(jsonObject, KEY_FIRST_NAME, updateSavedCardRequest.getFirstName());
        jsonConverterUtils.putString(jsonObject, KEY_LAST_NAME, updateSavedCardRequest.getLastName());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_ADDRESS, updateSavedCardRequest.getAddress());
        jsonConverterUtils
                .putString(jsonObject, KEY_EXPIRY_DATE, updateSavedCardRequest.getExpiryDate());

        return jsonObject;
    }

}
