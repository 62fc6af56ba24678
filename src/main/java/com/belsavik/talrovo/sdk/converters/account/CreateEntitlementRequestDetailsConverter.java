/*
 * Converts CreateEntitlementRequestDetails to and from a JSONObject with three keys. Reading and
 * writing use the same keys and helper, so the nested object survives a round trip. Arguments are
 * passed by position, so their order must follow the model's constructor.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.account.CreateEntitlementRequestDetails;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the details nested under "details" in a create entitlement request.
 */
public class CreateEntitlementRequestDetailsConverter extends BaseConverter<CreateEntitlementRequestDetails> {

    /**
     * These keys are shared by reading and writing. They must match what the broker expects inside
     * the details object.
     */
    private static final String KEY_PRODUCT_RESTRICTION_ID = "productRestrictionId";
    private static final String KEY_PROOF_ID = "proofId";
    private static final String KEY_TOKEN_ID = "tokenId";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Passing the model class to super is what registers this converter under
     * CreateEntitlementRequestDetails.
     */
    CreateEntitlementRequestDetailsConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(CreateEntitlementRequestDetails.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected CreateEntitlementRequestDetails convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // All three fields go through the helper. For example, {"productRestrictionId": 7,
        // "proofId": "p1"} reads with id 7 and proofId "p1", and the token id comes from whatever
        // the helper returns for an absent key.
        return new CreateEntitlementRequestDetails(
                jsonConverterUtils.getInteger(jsonObject, KEY_PRODUCT_RESTRICTION_ID),
                jsonConverterUtils.getString(jsonObject, KEY_PROOF_ID),
                jsonConverterUtils.getString(jsonObject, KEY_TOKEN_ID));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final CreateEntitlementRequestDetails details)
            throws JSONException {
        // A fresh object is built on every call. Each value is written under the same key it is
        // read from.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putInteger(jsonObject, KEY_PRODUCT_RESTRICTION_ID, details.getProductRestrictionId());
        jsonConverterUtils.putString(jsonObject, KEY_PROOF_ID, details.getProofId());
        jsonConverterUtils.putString(jsonObject, KEY_TOKEN_ID, details.getTokenId());
        return jsonObject;
    }
}
