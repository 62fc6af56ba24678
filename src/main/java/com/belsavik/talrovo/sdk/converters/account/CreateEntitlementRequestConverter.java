/*
 * Converts a CreateEntitlementRequest to and from the body of a broker request, whose only content
 * is a nested details object. The details are passed to the utility with the
 * CreateEntitlementRequestDetails class, and the provider list builds
 * CreateEntitlementRequestDetailsConverter just before this converter.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.talrovo.sdk.internal.models.account.CreateEntitlementRequest;
import com.belsavik.talrovo.sdk.internal.models.account.CreateEntitlementRequestDetails;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts {@link CreateEntitlementRequest}s.
 */
public class CreateEntitlementRequestConverter
        extends BrokerRequestConverter<CreateEntitlementRequest> {

    private static final String KEY_DETAILS = "details";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    CreateEntitlementRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(jsonConverterUtils, CreateEntitlementRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Builds the request through its one-argument constructor from the nested details, with no
     * setters involved.
     */
    @Override
    protected CreateEntitlementRequest convertBody(final JSONObject json) throws JSONException {
        return new CreateEntitlementRequest(
                jsonConverterUtils.getJSONObject(
                        json, KEY_DETAILS, CreateEntitlementRequestDetails.class));
    }

    /**
     * The body holds only the details key.
     */
    @Override
    protected JSONObject convertBody(final CreateEntitlementRequest object) throws JSONException {
        JSONObject body = new JSONObject();
        jsonConverterUtils.putJSONObject(body, KEY_DETAILS, object.getDetails());
        return body;
    }
}
