/*
 * Converts the body of an update-entitlement request between JSON and its model, where the body
 * holds one nested object under "details". It extends BrokerRequestConverter, the request-side
 * base class, and passes its JsonConverterUtils and model class to it. Both convertBody overloads
 * hand the nested object to the helper typed as UpdateEntitlementRequestDetails.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.talrovo.sdk.internal.models.account.UpdateEntitlementRequest;
import com.belsavik.talrovo.sdk.internal.models.account.UpdateEntitlementRequestDetails;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateEntitlementRequestConverter extends BrokerRequestConverter<UpdateEntitlementRequest> {

    private static final String KEY_DETAILS = "details";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    UpdateEntitlementRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(jsonConverterUtils, UpdateEntitlementRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Override
    protected UpdateEntitlementRequest convertBody(final JSONObject jsonBody) throws JSONException {
        // The nested object is requested with its model class, so the helper converts details as a
        // whole rather than field by field here.
        return new UpdateEntitlementRequest(
                jsonConverterUtils.getJSONObject(jsonBody, KEY_DETAILS, UpdateEntitlementRequestDetails.class)
        );
    }

    @Override
    protected JSONObject convertBody(final UpdateEntitlementRequest modelBody) throws JSONException {
        final JSONObject jsonUpdateEntitlementRequest = new JSONObject();
        jsonConverterUtils.putJSONObject(jsonUpdateEntitlementRequest, KEY_DETAILS, modelBody.getDetails());
        return jsonUpdateEntitlementRequest;
    }
}
