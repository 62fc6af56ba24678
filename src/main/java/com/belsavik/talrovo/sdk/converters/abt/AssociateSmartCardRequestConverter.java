/*
 * Converts AssociateSmartCardRequest to and from a JSON object holding four string fields:
 * inventory control number, verification code, hierarchy and label. Both directions use the same
 * key constants and the shared JsonConverterUtils, so a request written out is read back under the
 * same names.
 */
package com.belsavik.talrovo.sdk.converters.abt;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.abt.AssociateSmartCardRequest;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class AssociateSmartCardRequestConverter extends
    BaseConverter<AssociateSmartCardRequest> {
    /**
     * The inventoryControlNumber, hierarchy and label key texts are the same as in
     * AccountTokenInternalConverter, so these request fields line up by name with the token
     * fields.
     */
    private static final String KEY_INVENTORY_CONTROL_NUMBER =
        "inventoryControlNumber";
    private static final String KEY_VERIFICATION_CODE = "verificationCode";
    private static final String KEY_HIERARCHY = "hierarchy";
    private static final String KEY_LABEL = "label";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    AssociateSmartCardRequestConverter(
        @Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(AssociateSmartCardRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected AssociateSmartCardRequest convertJSONObjectToModel(
        @Nonnull final JSONObject jsonObject) throws JSONException {

        // Positional arguments follow the AssociateSmartCardRequest constructor order. All four
        // values are Strings, so swapping two of these reads would compile and silently misplace
        // values.
        return new AssociateSmartCardRequest(
            jsonConverterUtils.getString(jsonObject,
                KEY_INVENTORY_CONTROL_NUMBER),
            jsonConverterUtils.getString(jsonObject,
                KEY_VERIFICATION_CODE),
            jsonConverterUtils.getString(jsonObject,
                KEY_HIERARCHY),
            jsonConverterUtils.getString(jsonObject,
                KEY_LABEL)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
        @Nonnull final
        AssociateSmartCardRequest associateSmartCardRequest)
        throws JSONException {

        // No field is skipped here; putString decides what a null getter value produces in the
        // JSON.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject,
            KEY_INVENTORY_CONTROL_NUMBER,
            associateSmartCardRequest.getInventoryControlNumber());
        jsonConverterUtils.putString(jsonObject,
            KEY_VERIFICATION_CODE,
            associateSmartCardRequest.getVerificationCode());
        jsonConverterUtils.putString(jsonObject,
            KEY_HIERARCHY,
            associateSmartCardRequest.getHierarchy());
        jsonConverterUtils.putString(jsonObject,
            KEY_LABEL,
            associateSmartCardRequest.getLabel());
        return jsonObject;
    }
}
