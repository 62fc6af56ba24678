/*
 * Maps an Address model to and from a flat JSON object holding five strings: address line, city,
 * state, post code and country code. Reading pulls each key through the shared JsonConverterUtils
 * and passes the values to the Address constructor. Writing builds a fresh JSONObject and puts the
 * same keys back.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Address;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressConverter extends BaseConverter<Address> {

    /**
     * Each key constant is used for both reading and writing, so renaming one changes the JSON
     * field name in both directions at once.
     */
    private static final String ADDRESS_LINE_1 = "addressLine1";
    private static final String CITY = "city";
    private static final String STATE = "state";
    private static final String POST_CODE = "postCode";
    private static final String COUNTRY_CODE = "countryCode";

    @Nonnull private final JsonConverterUtils jsonConverterUtils;

    AddressConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(Address.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Address convertJSONObjectToModel(@Nonnull final JSONObject object) throws JSONException {
        // All five arguments are strings, so a swapped pair would compile and silently exchange
        // values. The order must match the Address constructor's parameters.
        return new Address(
                jsonConverterUtils.getString(object, ADDRESS_LINE_1),
                jsonConverterUtils.getString(object, CITY),
                jsonConverterUtils.getString(object, STATE),
                jsonConverterUtils.getString(object, POST_CODE),
                jsonConverterUtils.getString(object, COUNTRY_CODE)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Address model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        jsonConverterUtils.putString(jsonObject, ADDRESS_LINE_1, model.getAddressLine1());
        jsonConverterUtils.putString(jsonObject, CITY, model.getCity());
        jsonConverterUtils.putString(jsonObject, STATE, model.getState());
        jsonConverterUtils.putString(jsonObject, POST_CODE, model.getPostCode());
        jsonConverterUtils.putString(jsonObject, COUNTRY_CODE, model.getCountryCode());

        return jsonObject;
    }

}
