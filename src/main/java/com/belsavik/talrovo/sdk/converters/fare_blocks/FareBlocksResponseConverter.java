/*
 * Converts the fare-blocks response model, FareBlocks, to and from a JSON object holding one
 * versionedFareBlocks array whose elements are typed as VersionedFareBlock.
 */
package com.belsavik.talrovo.sdk.converters.fare_blocks;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.fare_blocks.FareBlocks;
import com.belsavik.talrovo.sdk.internal.models.fare_blocks.VersionedFareBlock;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class FareBlocksResponseConverter extends BaseConverter<FareBlocks> {

    private static final String KEY_VERSIONED_FARE_BLOCKS = "versionedFareBlocks";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Unlike the error-logging converters, this constructor is public, so instances can be created
     * outside FareBlocksConvertersProvider.
     */
    public FareBlocksResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(FareBlocks.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected FareBlocks convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Only the versionedFareBlocks key is read; any other keys in the response object are not
        // looked at here.
        return new FareBlocks(
                jsonConverterUtils.getJSONArray(
                        jsonObject, KEY_VERSIONED_FARE_BLOCKS, VersionedFareBlock.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final FareBlocks fareBlocks) throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        // Writes the model's list under the same key the read side uses.
        jsonConverterUtils.putJSONArray(jsonObject, KEY_VERSIONED_FARE_BLOCKS, fareBlocks.getVersionedFareBlocks());

        return jsonObject;
    }
}
