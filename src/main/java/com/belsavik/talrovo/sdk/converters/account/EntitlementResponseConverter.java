/*
 * Converts an entitlement response body between JSON and its model in both directions, handling
 * only the body. The constructor passes the shared JsonConverterUtils and the model class up to
 * BrokerResponseConverter, and the two convertBody overloads carry the body one way each. Both
 * directions use the single "entitlements" key, so a written response read back is rebuilt from
 * the same list of Entitlement elements.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.account.Entitlement;
import com.belsavik.talrovo.sdk.internal.models.account.EntitlementResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitlementResponseConverter extends BrokerResponseConverter<EntitlementResponse> {

    /**
     * Shared by both convertBody methods; renaming it on one side only would make written bodies
     * unreadable here.
     */
    private static final String KEY_ENTITLEMENTS = "entitlements";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    EntitlementResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(jsonConverterUtils, EntitlementResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Override
    protected EntitlementResponse convertBody(final JSONObject jsonResponseBody) throws JSONException {
        return new EntitlementResponse(
                jsonConverterUtils.getJSONArray(jsonResponseBody, KEY_ENTITLEMENTS, Entitlement.class)
        );
    }

    @Override
    protected JSONObject convertBody(final EntitlementResponse response) throws JSONException {
        final JSONObject jsonEntitlementResponse = new JSONObject();
        jsonConverterUtils.putJSONArray(jsonEntitlementResponse, KEY_ENTITLEMENTS, response.getEntitlements());
        return jsonEntitlementResponse;
    }
}
