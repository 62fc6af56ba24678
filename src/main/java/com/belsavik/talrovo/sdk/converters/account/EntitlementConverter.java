/*
 * Converts one Entitlement to and from a JSONObject of ten keys, all through the shared helper.
 * The reader passes values to the Entitlement constructor by position. The writer puts each
 * getter's value under the matching key, so a written entitlement reads back the same.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.account.Entitlement;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts one entitlement; its dates travel as epoch milliseconds.
 */
public class EntitlementConverter extends BaseConverter<Entitlement> {

    /**
     * Each key is used once for reading and once for writing. Renaming one changes the format in
     * both directions.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_PROOF_ID = "proofId";
    /**
     * Both dates go through the helper's getDate and putDate. Their milliseconds form is therefore
     * set in one place for reading and writing.
     */
    private static final String KEY_CREATION_DATE = "creationDate";
    private static final String KEY_EXPIRATION_DATE = "expirationDate";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_PRODUCT_RESTRICTION_NAME = "productRestrictionName";
    private static final String KEY_PRODUCT_RESTRICTION_ID = "productRestrictionId";
    private static final String KEY_DISPLAY_NAME = "displayName";
    private static final String KEY_STATUS = "status";
    private static final String KEY_DISPLAY_STYLE = "displayStyle";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * The class passed to super is the registry key. A second converter for Entitlement would be
     * ignored, since the first one registered is kept.
     */
    EntitlementConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(Entitlement.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Entitlement convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Arguments are positional. The id and productRestrictionId are both integers, and six
        // fields are strings, so swapping two of the same type compiles but fills the wrong
        // fields. The order here must follow Entitlement's constructor.
        return new Entitlement(
                jsonConverterUtils.getInteger(jsonObject, KEY_ID),
                jsonConverterUtils.getString(jsonObject, KEY_PROOF_ID),
                jsonConverterUtils.getDate(jsonObject, KEY_CREATION_DATE),
                jsonConverterUtils.getDate(jsonObject, KEY_EXPIRATION_DATE),
                jsonConverterUtils.getBoolean(jsonObject, KEY_ENABLED),
                jsonConverterUtils.getString(jsonObject, KEY_PRODUCT_RESTRICTION_NAME),
                jsonConverterUtils.getInteger(jsonObject, KEY_PRODUCT_RESTRICTION_ID),
                jsonConverterUtils.getString(jsonObject, KEY_DISPLAY_NAME),
                jsonConverterUtils.getString(jsonObject, KEY_STATUS),
                jsonConverterUtils.getString(jsonObject, KEY_DISPLAY_STYLE));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Entitlement entitlement) throws JSONException {
        // Writing goes through the same helper and keys as reading, so the output matches the
        // input format.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putInteger(jsonObject, KEY_ID, entitlement.getId());
        jsonConverterUtils.putString(jsonObject, KEY_PROOF_ID, entitlement.getProofId());
        jsonConverterUtils.putDate(jsonObject, KEY_CREATION_DATE, entitlement.getCreationDate());
        jsonConverterUtils.putDate(jsonObject, KEY_EXPIRATION_DATE, entitlement.getExpirationDate());
        // The flag is read with isEnabled here. The update details converter reads its own flag
        // with getEnabled.
        jsonConverterUtils.putBoolean(jsonObject, KEY_ENABLED, entitlement.isEnabled());
        jsonConverterUtils.putString(jsonObject, KEY_PRODUCT_RESTRICTION_NAME, entitlement.getProductRestrictionName());
        // The restriction id is written as an integer, as read by getInteger, so it keeps its
        // numeric type in a round trip.
        jsonConverterUtils.putInteger(jsonObject, KEY_PRODUCT_RESTRICTION_ID, entitlement.getProductRestrictionId());
        jsonConverterUtils.putString(jsonObject, KEY_DISPLAY_NAME, entitlement.getDisplayName());
        jsonConverterUtils.putString(jsonObject, KEY_STATUS, entitlement.getStatus());
        jsonConverterUtils.putString(jsonObject, KEY_DISPLAY_STYLE, entitlement.getDisplayStyle());
        return jsonObject;
    }
}
