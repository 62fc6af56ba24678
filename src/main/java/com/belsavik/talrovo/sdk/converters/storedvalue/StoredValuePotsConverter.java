/*
 * Converts StoredValuePots, which holds a single primary pot, to and from a JSON object with one
 * key, primary. In both directions the primary value is handled as a nested Pot object through
 * JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.Pot;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.StoredValuePots;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class StoredValuePotsConverter extends BaseConverter<StoredValuePots> {

    private static final String KEY_PRIMARY = "primary";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    StoredValuePotsConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(StoredValuePots.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected StoredValuePots convertJSONObjectToModel(@Nonnull final JSONObject json)
            throws JSONException {
        // Only the primary key is read. Any other keys in the incoming object are dropped and are
        // not written back by convertModelToJSONObject, so a round trip keeps only the primary
        // pot.
        return new StoredValuePots(
                jsonConverterUtils.getJSONObject(json, KEY_PRIMARY, Pot.class)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final StoredValuePots model)
            throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putJSONObject(json, KEY_PRIMARY, model.getPrimary());
        return json;
    }
}
