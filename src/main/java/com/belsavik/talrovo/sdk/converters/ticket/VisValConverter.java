/*
 * Converts the internal VisVal model to and from a JSON object with an integer under "starts" and
 * an integer array under "seed". Reading creates an empty VisVal and fills it through setters.
 * Writing copies the two getters back under the same keys.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.VisVal;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class VisValConverter extends BaseConverter<VisVal> {
    private static final String KEY_SEED = "seed";
    private static final String KEY_STARTS = "starts";
    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    VisValConverter(@Nonnull JsonConverterUtils jsonConverterUtils) {
        super(VisVal.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected VisVal convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        VisVal visVal = new VisVal();
        visVal.setStarts(jsonConverterUtils.getInteger(jsonObject, KEY_STARTS));
        // Passing Integer.class tells getJSONArray what element type to produce for each entry in
        // the seed array.
        visVal.setSeed(jsonConverterUtils.getJSONArray(
            jsonObject, KEY_SEED, Integer.class));
        return visVal;
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull VisVal visVal) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putInteger(jsonObject, KEY_STARTS, visVal.getStarts());
        jsonConverterUtils.putJSONArray(jsonObject, KEY_SEED, visVal.getSeed());
        return jsonObject;
    }
}
