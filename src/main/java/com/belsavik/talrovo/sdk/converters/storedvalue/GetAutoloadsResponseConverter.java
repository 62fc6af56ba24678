/*
 * Converts a response holding a list of autoload records under the JSON key 'autoloads'. Each
 * array element is decoded as an AutoloadInternal, the type AutoloadInternalConverter handles. On
 * the way out, the model's list is written back as a JSON array under the same key.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.GetAutoloadsResponse;

import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the {@link JSONObject} format of {@link GetAutoloadsResponse} into the model and vice
 * versa.
 */
public class GetAutoloadsResponseConverter
        extends BaseConverter<GetAutoloadsResponse> {

    private static final String KEY_AUTOLOADS = "autoloads";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    GetAutoloadsResponseConverter(@Nonnull final JsonConverterUtils utils) {
        super(GetAutoloadsResponse.class);
        this.jsonConverterUtils = utils;
    }

    @Nonnull
    @Override
    protected GetAutoloadsResponse convertJSONObjectToModel(@Nonnull final JSONObject model)
            throws JSONException {

        // Only the 'autoloads' key is read, so other fields in the response object are not carried
        // into the model. The class argument fixes the element type of the returned list.
        final List<AutoloadInternal> autoloads = jsonConverterUtils
                .getJSONArray(model, KEY_AUTOLOADS, AutoloadInternal.class);

        return new GetAutoloadsResponse(autoloads);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
            @Nonnull final GetAutoloadsResponse getAutoloadsResponse)
            throws JSONException {

        // A new object is built on each call, so conversions stay independent of one another.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putJSONArray(jsonObject, KEY_AUTOLOADS, getAutoloadsResponse.getAutoloads());
        return jsonObject;
    }
}
