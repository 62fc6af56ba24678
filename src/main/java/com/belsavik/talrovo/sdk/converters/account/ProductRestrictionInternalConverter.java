/*
 * Converts a product restriction between its internal model and a flat JSON object with seven
 * fields: two integers, three strings and two booleans. It extends BaseConverter with the model
 * class and uses its own JsonConverterUtils reference for each field read and write. Each field
 * uses the same key constant in both directions, so a restriction written by one method is read
 * back by the other under the same names.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.account.ProductRestrictionInternal;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductRestrictionInternalConverter extends BaseConverter<ProductRestrictionInternal> {

    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_DISPLAY_NAME = "displayName";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_ENTITLEMENT_DURATION_DAYS = "entitlementDurationDays";
    private static final String KEY_PROOF_REQUIRED = "proofRequired";
    private static final String KEY_SELF_SERVICE_SIGN_UP_PERMITTED = "selfServiceSignUpPermitted";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * The constructor is protected where most sibling converters are package-private, so
     * subclasses outside this package can also call it.
     */
    protected ProductRestrictionInternalConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(ProductRestrictionInternal.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected ProductRestrictionInternal convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Arguments are positional: id, name, displayName, description, duration days,
        // proofRequired, selfServiceSignUpPermitted. The two integers, the three strings and the
        // two booleans each share a type, so swapping two values within a group compiles but mixes
        // their meaning.
        return new ProductRestrictionInternal(
                jsonConverterUtils.getInteger(jsonObject, KEY_ID),
                jsonConverterUtils.getString(jsonObject, KEY_NAME),
                jsonConverterUtils.getString(jsonObject, KEY_DISPLAY_NAME),
                jsonConverterUtils.getString(jsonObject, KEY_DESCRIPTION),
                jsonConverterUtils.getInteger(jsonObject, KEY_ENTITLEMENT_DURATION_DAYS),
                jsonConverterUtils.getBoolean(jsonObject, KEY_PROOF_REQUIRED),
                jsonConverterUtils.getBoolean(jsonObject, KEY_SELF_SERVICE_SIGN_UP_PERMITTED)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final ProductRestrictionInternal productRestrictionInternal) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putInteger(jsonObject, KEY_ID, productRestrictionInternal.getId());
        jsonConverterUtils.putString(jsonObject, KEY_NAME, productRestrictionInternal.getName());
        jsonConverterUtils.putString(jsonObject, KEY_DISPLAY_NAME, productRestrictionInternal.getDisplayName());
        jsonConverterUtils.putString(jsonObject, KEY_DESCRIPTION, productRestrictionInternal.getDescription());
        jsonConverterUtils.putInteger(jsonObject, KEY_ENTITLEMENT_DURATION_DAYS, productRestrictionInternal.getEntitlementDurationDays());
        // The boolean getters use the is prefix; the keys written here match those read in
        // convertJSONObjectToModel.
        jsonConverterUtils.putBoolean(jsonObject, KEY_PROOF_REQUIRED, productRestrictionInternal.isProofRequired());
        jsonConverterUtils.putBoolean(jsonObject, KEY_SELF_SERVICE_SIGN_UP_PERMITTED, productRestrictionInternal.isSelfServiceSignUpPermitted());
        return jsonObject;
    }
}
