/*
 * Converts an update-entitlement response body between JSON and its model; the body holds one
 * nested Entitlement object under "entitlement". It extends BrokerResponseConverter, passes its
 * JsonConverterUtils and model class to it, and overrides one convertBody overload per direction.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.account.Entitlement;
import com.belsavik.talrovo.sdk.internal.models.account.UpdateEntitlementResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateEntitlementResponseConverter extends BrokerResponseConverter<UpdateEntitlementResponse> {

    /**
     * Singular key: this body holds one object, unlike the array under "entitlements" read by
     * EntitlementResponseConverter.
     */
    private static final String KEY_ENTITLEMENT = "entitlement";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Public, so code outside the package can create it, where most sibling converters here are
     * package-private.
     */
    public UpdateEntitlementResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(jsonConverterUtils, UpdateEntitlementResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Override
    protected UpdateEntitlementResponse convertBody(final JSONObject jsonResponse) throws JSONException {
        return new UpdateEntitlementResponse(
                jsonConverterUtils.getJSONObject(jsonResponse, KEY_ENTITLEMENT, Entitlement.class)
        );
    }

    @Override
    protected JSONObject convertBody(final UpdateEntitlementResponse response) throws JSONException {
        final JSONObject jsonUpdateEntitlementResponse = new JSONObject();
        jsonConverterUtils.putJSONObject(jsonUpdateEntitlementResponse, KEY_ENTITLEMENT, response.getEntitlement());
        return jsonUpdateEntitlementResponse;
    }
}
