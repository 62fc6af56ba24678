/*
 * Converts one dated version of the fare block rules between JSON and VersionedFareBlock. Both
 * lists are handed to JsonConverterUtils together with their model classes. Only the retail flag
 * gets a default here; validFrom and the two lists are passed on exactly as the helpers return
 * them. Writing puts the same four keys back.
 */
package com.belsavik.talrovo.sdk.converters.fare_blocks;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.fare_blocks.FareBlock;
import com.belsavik.talrovo.sdk.internal.models.fare_blocks.SelectableFareBlock;
import com.belsavik.talrovo.sdk.internal.models.fare_blocks.VersionedFareBlock;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps one dated version of the fare block rules. The rules and selectable fare blocks are read
 * through the FareBlock and SelectableFareBlock converters.
 */
public class VersionedFareBlockConverter extends BaseConverter<VersionedFareBlock> {

    /**
     * validFrom is handled as a plain string. No date parsing happens here, so its format is
     * whatever the JSON carries.
     */
    private static final String KEY_VALID_FROM = "validFrom";
    private static final String KEY_ENABLE_FOR_RETAIL_SDK = "enableForRetailSdk";
    private static final String KEY_SELECTABLE_FARE_BLOCKS = "selectableFareBlocks";
    private static final String KEY_RULES = "rules";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public VersionedFareBlockConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(VersionedFareBlock.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected VersionedFareBlock convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // A missing flag reads as false, so a version is only used by the retail SDK when it says
        // so.
        return new VersionedFareBlock(
                jsonConverterUtils.getString(jsonObject, KEY_VALID_FROM),
                jsonObject.optBoolean(KEY_ENABLE_FOR_RETAIL_SDK, false),
                jsonConverterUtils.getJSONArray(jsonObject, KEY_SELECTABLE_FARE_BLOCKS, SelectableFareBlock.class),
                jsonConverterUtils.getJSONArray(jsonObject, KEY_RULES, FareBlock.class));
    }

    /**
     * Writes the value of isEnabledForRetailSdk, the same field that reading fills with
     * optBoolean. As a result, a false flag and a missing flag read back the same.
     */
    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final VersionedFareBlock versionedFareBlock)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_VALID_FROM, versionedFareBlock.getValidFrom());
        jsonConverterUtils.putBoolean(jsonObject, KEY_ENABLE_FOR_RETAIL_SDK, versionedFareBlock.isEnabledForRetailSdk());
        jsonConverterUtils.putJSONArray(jsonObject, KEY_SELECTABLE_FARE_BLOCKS, versionedFareBlock.getSelectableFareBlocks());
        jsonConverterUtils.putJSONArray(jsonObject, KEY_RULES, versionedFareBlock.getRules());
        return jsonObject;
    }
}
