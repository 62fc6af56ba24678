/*
 * Turns a Criteria model into a JSON object with one "data" array and back again. The shared
 * JsonConverterUtils handles each array element and is told to treat every entry as CriteriaData.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Criteria;
import com.belsavik.talrovo.sdk.internal.models.purchase.CriteriaData;

import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for the {@link Criteria Criteria} class.
 */
public class CriteriaConverter extends BaseConverter<Criteria> {

    /**
     * Package-visible key used by both the read and the write path, so changing its text changes
     * the JSON shape in both directions at once.
     */
    static final String KEY_DATA = "data";


    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;


    /**
     * The constructor is package-private, so instances can only be created from inside this
     * package; the Criteria class literal passed to super binds the converter to that model type.
     */
    CriteriaConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(Criteria.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Criteria convertJSONObjectToModel(@Nonnull final JSONObject json)
            throws JSONException {

        // The element class tells JsonConverterUtils which type each entry of the array becomes.
        final List<CriteriaData> data =
                jsonConverterUtils.getJSONArray(
                        json,
                        KEY_DATA,
                        CriteriaData.class
                );
        return new Criteria(data);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Criteria model)
            throws JSONException {

        final JSONObject json = new JSONObject();
        // Uses the same key that convertJSONObjectToModel reads from, so the two directions agree
        // on where the list lives.
        jsonConverterUtils.putJSONArray(json, KEY_DATA, model.getData());

        return json;
    }
}
