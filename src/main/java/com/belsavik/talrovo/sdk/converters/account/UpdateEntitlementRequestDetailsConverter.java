/*
 * Converts UpdateEntitlementRequestDetails to and from a JSONObject with an entitlement id, a
 * proof id and an enabled flag. Both directions use the same keys through the shared helper.
 * Values are passed to the model's constructor by position, in the order of these three keys.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.account.UpdateEntitlementRequestDetails;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the details nested under "details" in an update entitlement request.
 */
public class UpdateEntitlementRequestDetailsConverter extends BaseConverter<UpdateEntitlementRequestDetails> {

    /**
     * Reading and writing share these keys. Changing one alters what the broker receives under
     * details.
     */
    private static final String KEY_ENTITLEMENT_ID = "entitlementId";
    private static final String KEY_PROOF_ID = "proofId";
    private static final String KEY_ENABLED = "enabled";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * The class given to super registers this converter under UpdateEntitlementRequestDetails.
     */
    UpdateEntitlementRequestDetailsConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(UpdateEntitlementRequestDetails.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected UpdateEntitlementRequestDetails convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // An integer, a string and a boolean are read in constructor order. Since their types
        // differ, a reordering would fail to compile instead of misfiling a value.
        return new UpdateEntitlementRequestDetails(
                jsonConverterUtils.getInteger(jsonObject, KEY_ENTITLEMENT_ID),
                jsonConverterUtils.getString(jsonObject, KEY_PROOF_ID),
                jsonConverterUtils.getBoolean(jsonObject, KEY_ENABLED));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final UpdateEntitlementRequestDetails details)
            throws JSONException {
        // A new object is built for each call. The flag comes from getEnabled and is written with
        // putBoolean, matching getBoolean on the way in.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putInteger(jsonObject, KEY_ENTITLEMENT_ID, details.getEntitlementId());
        jsonConverterUtils.putString(jsonObject, KEY_PROOF_ID, details.getProofId());
        jsonConverterUtils.putBoolean(jsonObject, KEY_ENABLED, details.getEnabled());
        return jsonObject;
    }
}
