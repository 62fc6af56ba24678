/*
 * Converts a CreateEntitlementResponse to and from the body of a broker response. Its only content
 * is a nested entitlement object, which is read and written through the utility with the
 * Entitlement class. Its constructor is public, unlike the package-private constructors of the
 * converters alongside it.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.account.CreateEntitlementResponse;
import com.belsavik.talrovo.sdk.internal.models.account.Entitlement;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts {@link CreateEntitlementResponse}s.
 */
public class CreateEntitlementResponseConverter
        extends BrokerResponseConverter<CreateEntitlementResponse> {

    private static final String KEY_ENTITLEMENT = "entitlement";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public CreateEntitlementResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(jsonConverterUtils, CreateEntitlementResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Creates the response empty and gives it its entitlement through a setter, whereas the
     * request side uses a constructor.
     */
    @Override
    protected CreateEntitlementResponse convertBody(final JSONObject json) throws JSONException {
        CreateEntitlementResponse entitlementResponse = new CreateEntitlementResponse();
        entitlementResponse.setEntitlement(
                jsonConverterUtils.getJSONObject(json, KEY_ENTITLEMENT, Entitlement.class));
        return entitlementResponse;
    }

    /**
     * Writes the entitlement under the same key that the reading method uses.
     */
    @Override
    protected JSONObject convertBody(final CreateEntitlementResponse object) throws JSONException {
        JSONObject body = new JSONObject();
        jsonConverterUtils.putJSONObject(body, KEY_ENTITLEMENT, object.getEntitlement());
        return body;
    }
}
