/*
 * Converts AccountTokenInternal to and from JSON: a token record with string identity fields, a
 * stored-value flag, and nested entitlements, passes and EMV token details. Scalars go through the
 * shared JsonConverterUtils directly. The nested values are handed to the same helper together
 * with their model classes (Entitlement, PassInternal, EMVTokenInfo). Each key constant is used by
 * both directions, so the JSON shape stays symmetric.
 */
package com.belsavik.talrovo.sdk.converters.abt;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.abt.AccountTokenInternal;
import com.belsavik.talrovo.sdk.internal.models.abt.PassInternal;
import com.belsavik.talrovo.sdk.internal.models.account.Entitlement;
import com.belsavik.talrovo.sdk.models.abt.EMVTokenInfo;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountTokenInternalConverter extends
    BaseConverter<AccountTokenInternal> {
    private static final String KEY_TOKEN_ID = "tokenId";
    private static final String KEY_TRAVEL_ELIGIBILITY = "travelEligibility";
    private static final String KEY_MEDIA_TYPE = "mediaType";
    private static final String KEY_INVENTORY_CONTROL_NUMBER =
        "inventoryControlNumber";
    private static final String KEY_HIERARCHY = "hierarchy";
    private static final String KEY_LABEL = "label";
    private static final String KEY_ENTITLEMENTS = "entitlements";
    private static final String KEY_PASSES = "passes";
    /**
     * Stored under svaLinked but exposed on the model as isLinkedToStoredValue. Renaming the key
     * changes the JSON name that both directions use.
     */
    private static final String KEY_SVA_LINKED = "svaLinked";
    private static final String KEY_EMV_TOKEN_INFO = "emvTokenInfo";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    AccountTokenInternalConverter(
        @Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(AccountTokenInternal.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected AccountTokenInternal convertJSONObjectToModel(
        @Nonnull final JSONObject jsonObject) throws JSONException {

        // Arguments are positional and must match the AccountTokenInternal constructor. The
        // svaLinked boolean sits fifth, between the inventory control number and the hierarchy,
        // although its key is declared later.
        return new AccountTokenInternal(
            jsonConverterUtils.getString(jsonObject, KEY_TOKEN_ID),
            jsonConverterUtils.getString(jsonObject, KEY_TRAVEL_ELIGIBILITY),
            jsonConverterUtils.getString(jsonObject, KEY_MEDIA_TYPE),
            jsonConverterUtils.getString(jsonObject, KEY_INVENTORY_CONTROL_NUMBER),
            jsonConverterUtils.getBoolean(jsonObject, KEY_SVA_LINKED),
            jsonConverterUtils.getString(jsonObject, KEY_HIERARCHY),
            jsonConverterUtils.getString(jsonObject, KEY_LABEL),
            jsonConverterUtils.getJSONArray(jsonObject, KEY_ENTITLEMENTS,
                Entitlement.class, Collections.emptyList()),
            jsonConverterUtils.getJSONArray(jsonObject, KEY_PASSES,
                PassInternal.class, Collections.emptyList()),
            jsonConverterUtils.getJSONObject(jsonObject, KEY_EMV_TOKEN_INFO,
                EMVTokenInfo.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
        @Nonnull final AccountTokenInternal accountTokenInternal)
        throws JSONException {

        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject,
            KEY_TOKEN_ID,
            accountTokenInternal.getTokenId());
        jsonConverterUtils.putString(jsonObject,
            KEY_TRAVEL_ELIGIBILITY,
            accountTokenInternal.getTravelEligibility());
        jsonConverterUtils.putString(jsonObject,
            KEY_MEDIA_TYPE,
            accountTokenInternal.getMediaType());
        jsonConverterUtils.putString(jsonObject,
            KEY_INVENTORY_CONTROL_NUMBER,
            accountTokenInternal.getInventoryControlNumber());
        jsonConverterUtils.putBoolean(jsonObject,
            KEY_SVA_LINKED,
            accountTokenInternal.isLinkedToStoredValue());
        jsonConverterUtils.putString(jsonObject,
            KEY_HIERARCHY,
            accountTokenInternal.getHierarchy());
        jsonConverterUtils.putString(jsonObject,
            KEY_LABEL,
            accountTokenInternal.getLabel());
        // The lists and the nested EMV object are written through the helper's array and object
        // writers, the counterparts of the typed reads above.
        jsonConverterUtils.putJSONArray(jsonObject,
            KEY_ENTITLEMENTS,
            accountTokenInternal.getEntitlements());
        jsonConverterUtils.putJSONArray(jsonObject,
            KEY_PASSES,
            accountTokenInternal.getPasses());
        jsonConverterUtils.putJSONObject(jsonObject,
            KEY_EMV_TOKEN_INFO,
            accountTokenInternal.getEmvTokenInfo());
        return jsonObject;
    }
}
