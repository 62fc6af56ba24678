/*
 * Converts a SelectableFareBlock, which pairs a device type string with a list of integer fare
 * block ids, to and from a two-key JSON object.
 */
package com.belsavik.talrovo.sdk.converters.fare_blocks;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.fare_blocks.SelectableFareBlock;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectableFareBlockConverter extends BaseConverter<SelectableFareBlock> {

    private static final String KEY_DEVICE_TYPE = "deviceType";
    private static final String KEY_FARE_BLOCK_IDS = "fareBlockIds";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public SelectableFareBlockConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(SelectableFareBlock.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected SelectableFareBlock convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Argument order follows the SelectableFareBlock constructor, device type first and ids
        // second; the ids come from getJSONArray with Integer.class as the element type, the same
        // helper the other converters use for arrays of models.
        return new SelectableFareBlock(
                jsonConverterUtils.getString(jsonObject, KEY_DEVICE_TYPE),
                jsonConverterUtils.getJSONArray(jsonObject, KEY_FARE_BLOCK_IDS, Integer.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final SelectableFareBlock selectableFareBlock)
            throws JSONException {
        // Writes the same two keys that convertJSONObjectToModel reads, so the two methods stay
        // symmetric; a field added to SelectableFareBlock must be added in both places.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_DEVICE_TYPE, selectableFareBlock.getDeviceType());
        jsonConverterUtils.putJSONArray(jsonObject, KEY_FARE_BLOCK_IDS, selectableFareBlock.getFareBlockIds());
        return jsonObject;
    }
}
